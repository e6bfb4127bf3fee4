/*
 * Shows a fixed list of twelve group rows under the title "万人聊天群" and registers the activity as
 * the click listener for each. onClick only forwards to BaseBarActivity. Tapping any row therefore
 * does whatever the base class does for that view, and no row opens anything here.
 */
package com.app.changjiangchuan.message;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;

/**
 * 万人聊天群
 */
public class ChatListActivity extends BaseBarActivity {
    /**
     * Each row is kept in a field only so a listener can be attached in initView; nothing else
     * reads these fields.
     */
    private LinearLayout layout_chat_all;
    private LinearLayout layout_chat_cj;
    private LinearLayout layout_chat_nh;
    private LinearLayout layout_chat_hy;
    private LinearLayout layout_chat_js;
    private LinearLayout layout_chat_ah;
    private LinearLayout layout_chat_hb;
    private LinearLayout layout_chat_sd;
    private LinearLayout layout_chat_jx;
    private LinearLayout layout_chat_zj;
    private LinearLayout layout_chat_hl;
    private LinearLayout layout_chat_cq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        initView();
    }

    /**
     * setOnClickListener(this) compiles only because the base class makes this activity a
     * View.OnClickListener. This class declares no listener of its own.
     */
    private void initView() {
        setTitleText("万人聊天群");
        layout_chat_all = (LinearLayout) findViewById(R.id.layout_chat_all);
        layout_chat_cj = (LinearLayout) findViewById(R.id.layout_chat_cj);
        layout_chat_nh = (LinearLayout) findViewById(R.id.layout_chat_nh);
        layout_chat_hy = (LinearLayout) findViewById(R.id.layout_chat_hy);
        layout_chat_js = (LinearLayout) findViewById(R.id.layout_chat_js);
        layout_chat_ah = (LinearLayout) findViewById(R.id.layout_chat_ah);
        layout_chat_hb = (LinearLayout) findViewById(R.id.layout_chat_hb);
        layout_chat_sd = (LinearLayout) findViewById(R.id.layout_chat_sd);
        layout_chat_jx = (LinearLayout) findViewById(R.id.layout_chat_jx);
        layout_chat_zj = (LinearLayout) findViewById(R.id.layout_chat_zj);
        layout_chat_hl = (LinearLayout) findViewById(R.id.layout_chat_hl);
        layout_chat_cq = (LinearLayout) findViewById(R.id.layout_chat_cq);
        layout_chat_all.setOnClickListener(this);
        layout_chat_cj.setOnClickListener(this);
        layout_chat_nh.setOnClickListener(this);
        layout_chat_hy.setOnClickListener(this);
        layout_chat_js.setOnClickListener(this);
        layout_chat_ah.setOnClickListener(this);
        layout_chat_hb.setOnClickListener(this);
        layout_chat_sd.setOnClickListener(this);
        layout_chat_jx.setOnClickListener(this);
        layout_chat_zj.setOnClickListener(this);
        layout_chat_hl.setOnClickListener(this);
        layout_chat_cq.setOnClickListener(this);
    }

    /**
     * There is no switch on v.getId() here. Giving a group row its own action means adding a case
     * for its id after the super call.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
