/*
 * Shows activity_conversation under the title "消息"; no views are looked up and no data is loaded
 * here.
 */
package com.app.changjiangchuan.message;

import android.os.Bundle;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarFragmentActivity;

public class ConversationActivity extends BaseBarFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        init();
    }

    private void init() {
        setTitleText("消息");
    }


}
