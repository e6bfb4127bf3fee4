/*
 * Screen that shows the activity_yfjs layout under the title 开航费 and does nothing else; it reads
 * no extras and keeps no state.
 */
package com.app.changjiangchuan.contract;

import android.os.Bundle;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;

/**
 * 运费计算
 */

public class YfjsActivity extends BaseBarActivity {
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
