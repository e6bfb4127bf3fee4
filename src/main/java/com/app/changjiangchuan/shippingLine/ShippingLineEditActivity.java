/*
 * Edits an existing shipping line. On create it fetches the current values from "zhuanxian/detail"
 * by the "aid" intent extra and fills the form, which shares its layout with the publish screen.
 * submit checks the required fields and posts them, together with aid, to "zhuanxian/edit". Both
 * the bar's right button and text_submit lead to submit, guarded against fast repeat taps, and
 * both buttons are disabled while the request is in flight. Success sets result 10000 and
 * finishes, which the list screen, having started this with request code 9, answers by reloading
 * from page 1.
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
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.ui.BaseEditActivity;
import com.app.changjiangchuan.shippingLine.model.ShippingLineModel;
import com.app.changjiangchuan.shippingLine.model.ShippingLineRequest;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;

public class ShippingLineEditActivity extends BaseEditActivity {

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
        // Same layout as the publish screen, so the view ids below match that screen's.
        setContentView(R.layout.activity_shipping_line_publish);
        init();
    }

    private void init() {
        initView();
        setTitleText("航运专线编辑");
        setBarRightText("发布");
        queryData();

    }

    private void initView() {
        edit_hwmc_value = findViewById(R.id.edit_hwmc_value);
        text_start_value = findViewById(R.id.text_start_value);
        text_end_value = findViewById(R.id.text_end_value);
        edit_hxxz_value = findViewById(R.id.edit_hxxz_value);
        edit_bz_value = findViewById(R.id.edit_bz_value);

        //线路确认
        text_submit = findViewById(R.id.text_submit);
        // Taps on text_submit come to this activity's onClick, where they are handled like the
        // bar's right button.
        text_submit.setOnClickListener(this);

    }

    /**
     * 查询需要编辑的内容
     */

    private void queryData() {
        // The record to edit is chosen by the "aid" extra the list screen puts in the intent.
        String aid = getIntent().getStringExtra("aid");
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);

        EasyHttp.post("zhuanxian/detail")
                .params(request)
                .execute(new CallBack<ShippingLineModel>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // convertCode is given only the error code here.
                        convertCode(e.getCode());
                    }

                    @Override
                    public void onSuccess(ShippingLineModel model) {
                        // Fills the editable fields with the stored values so the user changes
                        // them in place.
                        bindData(model);

                    }
                });
    }

    /**
     * 数据展示
     */
    private void bindData(ShippingLineModel model) {
        text_start_value.setText(model.getZxName());
        text_end_value.setText(model.getZxName2());

        edit_hxxz_value.setText(model.getZxXingzhi());
        edit_hwmc_value.setText(model.getTitle());
        edit_bz_value.setText(model.getBeizhu11());

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Both ids fall through to the same submit path.
        switch (view.getId()) {
            case R.id.bar_right:
            case R.id.text_submit:
                // A tap that isFastClick reports as too soon after the previous one is dropped, so
                // a double tap cannot start two edits.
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

        ShippingLineRequest request = new ShippingLineRequest();
        // aid here is the inherited field from BaseEditActivity, not the local variable read in
        // queryData.
        request.setAid(aid);

        //货物名称
        String title = edit_hwmc_value.getText().toString().trim();
        // Fields are checked in form order and the first empty one stops submission with a
        // message; for example a title of only spaces trims to "" and no request is sent.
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

        // Both submit controls stay disabled until the callback re-enables them, so no second edit
        // is posted meanwhile.
        text_submit.setClickable(false);
        bar_right.setClickable(false);

        EasyHttp.post("zhuanxian/edit")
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
                        // Re-enabled on failure so the user can correct and retry.
                        text_submit.setClickable(true);
                        bar_right.setClickable(true);
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(String response) {
                        text_submit.setClickable(true);
                        bar_right.setClickable(true);
                        // 10000 is the result code the list screen's onActivityResult matches,
                        // together with request code 9, before it reloads.
                        setResult(10000);
                        finish();


                    }
                });

    }
}
