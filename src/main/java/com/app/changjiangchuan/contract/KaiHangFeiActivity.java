/*
 * Screen that only shows the activity_kaihangfei layout and sets the bar title to 开航费; it reads no
 * extras and keeps no state.
 */
package com.app.changjiangchuan.contract;

import android.os.Bundle;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;

/**
 * 开航费用组成
 */

public class KaiHangFeiActivity extends BaseBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaihangfei);
        init();
    }

    private void init() {
        setTitleText("开航费");
    }
}
