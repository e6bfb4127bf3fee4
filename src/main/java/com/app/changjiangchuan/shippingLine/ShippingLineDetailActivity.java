/*
 * Loads one shipping line from "zhuanxian/detail", using the "aid" intent extra, and fills four
 * read-only text views with its fields. updateData, the base class hook, simply repeats the same
 * query. On success the model is also handed to the inherited updateStatus and its type id is kept
 * in the inherited typeId field.
 */
package com.app.changjiangchuan.shippingLine;

import android.os.Bundle;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.ui.BaseDetailActivity;
import com.app.changjiangchuan.shippingLine.model.ShippingLineModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;

public class ShippingLineDetailActivity extends BaseDetailActivity {
    private TextView text_zxmc_value;
    private TextView text_hxsz_value;
    private TextView text_hwmc_value;
    private TextView text_bz_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_line_detail);
        init();
    }

    private void init() {
        setTitleText("专线详情");
        initView();
        queryData();
    }

    private void initView() {
        text_zxmc_value = findViewById(R.id.text_zxmc_value);
        text_hxsz_value = findViewById(R.id.text_hxsz_value);
        text_hwmc_value = findViewById(R.id.text_hwmc_value);
        text_bz_value = findViewById(R.id.text_bz_value);

    }

    @Override
    protected void updateData() {
      // Refreshes by re-running the full detail request.
      queryData();
    }

    private void queryData() {
        // The aid is read from the intent on every call, so each refresh asks for the same record.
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
                        // convertCode is given the whole exception here, whereas the edit screen
                        // passes only its code.
                        convertCode(e);
                    }

                    @Override
                    public void onSuccess(ShippingLineModel model) {
                        bindData(model);
                        updateStatus(model);
                    }
                });
    }

    private void bindData(ShippingLineModel model) {
        // The route is shown as start and end names joined by "-".
        text_zxmc_value.setText(model.getZxName() + "-" + model.getZxName2());
        text_hxsz_value.setText(model.getZxXingzhi());
        text_hwmc_value.setText(model.getTitle());
        text_bz_value.setText(model.getBeizhu11());

        // typeId is an inherited field and is only assigned once a load has succeeded.
        typeId=model.getTypeid();
    }
}
