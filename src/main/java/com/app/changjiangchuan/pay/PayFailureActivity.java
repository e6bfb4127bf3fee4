/*
 * Shows the payment failure screen, which the pay screens open for Alipay status "4000". Both
 * buttons only finish this screen. Because the screen that opened it stays running, finishing
 * returns the user there to try again.
 */
package com.app.changjiangchuan.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;

public class PayFailureActivity extends BaseBarActivity {

    private TextView text_pay;

    private TextView text_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_failure);
        initView();
    }

    private void initView() {
        text_pay = (TextView) findViewById(R.id.text_pay);
        text_back = (TextView) findViewById(R.id.text_back);

        text_pay.setOnClickListener(this);
        text_back.setOnClickListener(this);

        setTitleText("支付失败");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The pay-again and back buttons behave identically here: each just closes the screen.
        switch (v.getId()) {
            case R.id.text_pay:
                //去付款
                finish();
                break;
            case R.id.text_back:
                //返回
                finish();
                break;
            default:
                break;
        }

    }

}
