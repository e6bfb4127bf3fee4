/*
 * Screen that only shows the activity_yunfei layout and sets the bar title to 运费; it reads no
 * extras and keeps no state.
 */
package com.app.changjiangchuan.contract;

import android.os.Bundle;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;

/**
 * 运费组成
 */

public class YunFeiActivity extends BaseBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yunfei);
        init();
    }

    private void init() {
        setTitleText("运费");
    }
}
