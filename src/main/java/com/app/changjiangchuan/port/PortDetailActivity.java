/*
 * Shows one port entry's details, fetched from "ports/detail" with the "aid" string extra of the
 * launching intent. On success, the six text views are filled and the entry's type id is stored in
 * the inherited typeId. The base class's updateStatus and updatePhoto then receive the same model.
 * updateData, a base-class hook, repeats the same query, and any error is shown as a toast and
 * passed to convertCode.
 */
package com.app.changjiangchuan.port;

import android.os.Bundle;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.ui.BaseDetailActivity;
import com.app.changjiangchuan.port.model.PortDetailModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;

public class PortDetailActivity extends BaseDetailActivity {
    private TextView text_weight_value;
    private TextView text_type_value;
    private TextView text_deep_value;
    private TextView text_shoreline_value;
    private TextView text_hoisting_value;
    private TextView text_body_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_port_detail);
        init();
    }

    private void init() {
        setTitleText("港口码头详情");
        initView();
        queryData();
    }

    private void initView() {
        text_weight_value = (TextView) findViewById(R.id.text_weight_value);
        text_type_value = (TextView) findViewById(R.id.text_type_value);
        text_deep_value = (TextView) findViewById(R.id.text_deep_value);
        text_shoreline_value = (TextView) findViewById(R.id.text_shoreline_value);
        text_hoisting_value = (TextView) findViewById(R.id.text_hoisting_value);
        text_body_value = (TextView) findViewById(R.id.text_body_value);
    }

    @Override
    protected void updateData() {
        queryData();
    }

    private void queryData() {
        // The id is read from the intent on every call, so a reload through updateData asks for
        // the same entry that PortActivity passed in.
        String id = getIntent().getStringExtra("aid");
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(id);
        PostRequest postRequest = EasyHttp.post("ports/detail").params(request);
        postRequest.execute(new CallBack<PortDetailModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
                convertCode(e);
            }

            @Override
            public void onSuccess(PortDetailModel data) {
                bindData(data);
                updateStatus(data);
                updatePhoto(data);
            }
        });
    }

    private void bindData(PortDetailModel data) {
        // Tonnage is shown with a unit suffix appended. The other fields are shown exactly as the
        // server returns them.
        text_weight_value.setText(data.getTonnage()+"吨");
        text_type_value.setText(data.getCargo());
        text_deep_value.setText(data.getDepth());
        text_shoreline_value.setText(data.getLength());
        text_hoisting_value.setText(data.getCapacity());
        text_body_value.setText(data.getBody());
        // typeId is an inherited field; it is set here for use by the base detail activity.
        typeId = data.getTypeid();
    }
}
