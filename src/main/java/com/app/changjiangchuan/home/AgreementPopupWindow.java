/*
 * Shows a centered popup, built from the pop_agreement layout, with three choices: open the
 * agreement text in WebActivity, decline, or accept. Accepting stores a true "agreement"
 * preference, starts the app's SDK initialisation and then closes the popup. Cancelling only
 * closes it, so the preference stays unset.
 */
package com.app.changjiangchuan.home;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.ui.WebActivity;
import com.library.baseUi.BasePopupWindow;
import com.library.utils.PreferencesUtils;

public class AgreementPopupWindow extends BasePopupWindow {
    private TextView text_goods;
    private TextView text_ship;

    public AgreementPopupWindow(Context context) {
        super(context, R.layout.pop_agreement, Gravity.CENTER);
        initView();
    }

    private void initView() {
        // view is the layout already inflated by BasePopupWindow, so initView must run after the
        // super constructor, as it does here.
        TextView text_agreement = (TextView) view.findViewById(R.id.text_agreement);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);

        // The popup itself listens to all three views, and onClick tells them apart by view id.
        text_agreement.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        text_agreement.setText("《服务协议》和《隐私政策》");
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below then adds the per-view
        // behaviour.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_agreement:
                // The popup stays open behind the web page, so the user can return and still
                // choose.
                Intent intent_web = new Intent(mContext, WebActivity.class);
                intent_web.putExtra("url", "http://www.shipping.example/yinsi.html");
                mContext.startActivity(intent_web);
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // The flag is written before initSDK runs.
                PreferencesUtils.putBoolean(mContext, "agreement", true);
                //初始化
                App.getInstance().initSDK();

                dismiss();

                break;
        }
    }
}
