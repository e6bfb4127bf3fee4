/*
 * Confirms a finished payment; the two payment screens open it when Alipay reports success and
 * then close themselves, so finishing here through the back view returns to whatever screen was
 * below them.
 */
package com.app.changjiangchuan.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;

/**
 * 支付成功
 */
public class PaySuccessActivity extends BaseBarActivity {

    private TextView text_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        initView();
    }

    private void initView() {
        text_back = findViewById(R.id.text_back);
        text_back.setOnClickListener(this);
        setTitleText("支付成功");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The back view is the only exit handled here besides the system back action.
        if (id == R.id.text_back){
            finish();
        }
    }
}
