/*
 * Shows a list of images in a swipeable ViewPager, building one ImageView per page on demand and
 * removing it when the pager drops that page. The list is read once from the launching Intent, and
 * then the pager jumps to the requested start page.
 */
package com.app.changjiangchuan.photo;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.changjiangchuan.R;
import com.library.baseUi.BaseActivity;
import com.library.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the images of extra "photo_view" (URLs or local paths), opened at extra
 * "photo_position".
 */
public class PhotoViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        final List<String> photos = getIntent().getStringArrayListExtra("photo_view");
        // A missing extra becomes an empty list, so getCount returns 0 and no page is built.
        final List<String> paths = photos == null ? new ArrayList<String>() : photos;
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so an identity check is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoViewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.getLoader().loadNet(imageView, paths.get(position), null);
                // Adding the view to the container is what shows the page; destroyItem removes the
                // same view.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter. ViewPager clamps an index past the end, so an index of 7 with 3
        // photos opens the third.
        viewPager.setCurrentItem(getIntent().getIntExtra("photo_position", 0));
    }
}
