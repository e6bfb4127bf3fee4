package com.app.changjiangchuan.common.ui;

import android.os.Bundle;

import com.app.changjiangchuan.R;

/**
 * Screen that only sets the comment layout; all other behavior is inherited from
 * BaseDetailActivity.
 */
public class CommentActivity extends BaseDetailActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
    }
}
