/*
 * Centered popup telling the user that no ship listing has been published for three days; its
 * confirm button opens ShipPublishActivity and then dismisses the popup.
 */
package com.app.changjiangchuan.goods;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.ship.ShipPublishActivity;
import com.library.baseUi.BasePopupWindow;

/**
 * 描述：更新发布信息弹出框
 */

public class PublishShipWindow extends BasePopupWindow {

    /**
     * 取消，确定
     */
    private TextView tv_cancel, tv_ok;
    private TextView text_title;


    public PublishShipWindow(Context context) {
        super(context, R.layout.pop_update_publish, Gravity.CENTER);
        initView();
    }

    private void initView() {
        text_title = (TextView) view.findViewById(R.id.text_title);
        text_title.setText("您已经3天没有发布船源消息了，" + "\n" + "大家无法找到您的消息。");
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_ok.setText("发布船源信息");
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ok:
                // The activity is started from the context the popup was built with.
                mContext.startActivity(new Intent(mContext, ShipPublishActivity.class));
                dismiss();
                break;
        }
    }
}
