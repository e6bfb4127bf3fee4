/*
 * Creates a new shipping line. It starts from an empty form that shares its layout with the edit
 * screen, checks the required fields and posts them to "zhuanxian/publish". The bar's right button
 * and text_submit both lead to submit, guarded against fast repeat taps, with both buttons
 * disabled while the request is in flight. Success sets result 10000 and finishes, which the list
 * screen answers by reloading from page 1.
 */
package com.app.changjiangchuan.shippingLine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.shippingLine.model.ShippingLineRequest;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;

/**
 * 航运专线新增
 */

public class ShippingLinePublishActivity extends BaseBarActivity {

    //货物名称
    private EditText edit_hwmc_value;
    private EditText text_start_value;
    private EditText text_end_value;
    private EditText edit_hxxz_value;
    //备注
    private EditText edit_bz_value;
    private TextView text_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_line_publish);
        init();
    }

    private void init() {
        initView();
        setTitleText("航运专线");
        // Nothing is loaded here, so every field starts empty.
        setBarRightText("发布");

    }

    private void initView() {
        edit_hwmc_value = findViewById(R.id.edit_hwmc_value);
        text_start_value = findViewById(R.id.text_start_value);
        text_end_value = findViewById(R.id.text_end_value);
        edit_hxxz_value = findViewById(R.id.edit_hxxz_value);
        edit_bz_value = findViewById(R.id.edit_bz_value);

        //线路确认
        text_submit = findViewById(R.id.text_submit);
        // Taps on text_submit come to this activity's onClick alongside the bar's right button.
        text_submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bar_right:
            case R.id.text_submit:
                // A tap that isFastClick reports as too soon is dropped, so a double tap cannot
                // publish twice.
                if (Utils.getInstance().isFastClick()) {
                    return;
                }
                submit();
                break;
            default:
                break;

        }
    }

    private void submit() {

        // Unlike the edit screen, no aid is set on this request.
        ShippingLineRequest request = new ShippingLineRequest();

        //货物名称
        String title = edit_hwmc_value.getText().toString().trim();
        // Fields are checked in form order and the first empty one stops submission with a
        // message; for example if the end point is blank, the title and start are already set but
        // nothing is posted.
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请填写货物名称", Toast.LENGTH_SHORT).show();
            return;
        }
        request.setTitle(title);

        //起点
        String from = text_start_value.getText().toString().trim();
        if (TextUtils.isEmpty(from)) {
            Toast.makeText(this, "请填写起点位置", Toast.LENGTH_SHORT).show();
            return;
        }
        request.setFrom(from);

        //终点
        String to = text_end_value.getText().toString().trim();
        if (TextUtils.isEmpty(to)) {
            Toast.makeText(this, "请填写终点位置", Toast.LENGTH_SHORT).show();
            return;
        }
        request.setTo(to);

        //航线性质
        String xingzhi = edit_hxxz_value.getText().toString().trim();
        if (TextUtils.isEmpty(xingzhi)) {
            Toast.makeText(this, "请填写航线性质", Toast.LENGTH_SHORT).show();
            return;
        }
        request.setXingzhi(xingzhi);

        //备注
        String remarks = edit_bz_value.getText().toString().trim();
        // Remarks are optional and may be sent as an empty string.
        request.setRemarks(remarks);

        // Both submit controls stay disabled until the callback runs, so no second publish is
        // posted meanwhile.
        text_submit.setClickable(false);
        bar_right.setClickable(false);

        EasyHttp.post("zhuanxian/publish")
                .params(request)
                .execute(new CallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // Re-enabled on failure so the user can retry without reopening the
                        // screen.
                        text_submit.setClickable(true);
                        bar_right.setClickable(true);
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(String response) {
                        text_submit.setClickable(true);
                        bar_right.setClickable(true);
                        // 10000 is the result code the list screen matches, with request code 9,
                        // before it reloads from page 1.
                        setResult(10000);
                        finish();


                    }
                });

    }
}
