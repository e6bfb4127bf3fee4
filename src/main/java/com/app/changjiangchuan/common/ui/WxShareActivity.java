/*
 * Screen that only shows the activity_wx_share layout, with no handlers of its own beyond the base
 * activity.
 */
package com.app.changjiangchuan.common.ui;

import android.os.Bundle;

import com.app.changjiangchuan.R;
import com.library.baseUi.BaseActivity;

public class WxShareActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_share);
    }
}
