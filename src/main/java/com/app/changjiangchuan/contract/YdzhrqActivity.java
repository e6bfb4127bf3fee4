/*
 * Screen that only shows the activity_yfjs layout, the same one YfjsActivity uses, under the title
 * 开航费; it has no logic of its own.
 */
package com.app.changjiangchuan.contract;

import android.os.Bundle;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;

/**
 * 预计装货日期
 */

public class YdzhrqActivity extends BaseBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yfjs);
        init();
    }

    private void init() {
        setTitleText("开航费");
    }
}
