/*
 * Popup built on the activity_wx_share layout that shows the given count and, on a tap of
 * tv_wx_share, starts a share through WxUtils and closes itself.
 */
package com.app.changjiangchuan.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.wxapi.WxUtils;
import com.library.baseUi.BasePopupWindow;

public class WxSharePopWindow extends BasePopupWindow {


    private int count;
    private TextView tv_count;
    private TextView tv_wx_share;


    public WxSharePopWindow(Context context, int count) {
        super(context, R.layout.activity_wx_share,0);
        this.count = count;
        initView();
    }



    private void initView() {

        tv_count = view.findViewById(R.id.tv_count);
        tv_wx_share = view.findViewById(R.id.tv_wx_share);
        // String.valueOf is needed because setText with an int would be taken as a string resource
        // id.
        tv_count.setText(String.valueOf(count));
        tv_wx_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_wx_share:
                WxUtils wxUtils = new WxUtils();
                wxUtils.wxShare(mContext);
                // The popup closes only after the share call returns.
                dismiss();
                break;
        }
    }
}
