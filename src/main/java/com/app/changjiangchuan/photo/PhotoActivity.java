package com.app.changjiangchuan.photo;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.library.baseUi.BaseActivity;

/**
 * Full-screen view of one bundled picture, the drawable id given as int extra "photo_view".
 */
public class PhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(getIntent().getIntExtra("photo_view", 0));
        setContentView(imageView);
    }
}
