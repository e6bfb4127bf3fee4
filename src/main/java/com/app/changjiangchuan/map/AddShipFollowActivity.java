/*
 * Lets the user add a ship to their followed list by its AIS MMSI and a contact mobile number.
 * Both the action-bar button and the on-page publish button run the same submit, and a fast repeat
 * tap is dropped first. Submit checks that the MMSI is not blank, posts a follow request and keeps
 * both buttons disabled until the request ends. On success it returns result code 10000 to the
 * calling screen and closes.
 */
package com.app.changjiangchuan.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.map.model.AddFollowRequest;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;

public class AddShipFollowActivity extends BaseBarActivity {
    private EditText edit_cm_value;

    /**
     * Holds the AIS MMSI; submit refuses to send while this is empty after trimming.
     */
    private EditText text_ais_value;
    private EditText text_mobile_value;
    private EditText edit_cc_value;
    private EditText edit_ck_value;
    private EditText edit_cs_value;
    private EditText text_zd_value;
    private EditText edit_bz_value;

    /**
     * Second submit trigger alongside the action-bar button; both are disabled together during a
     * request.
     */
    private TextView text_fb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ship_follow);
        init();
    }

    private void init() {
        // Views are bound before the title and right-hand text are set on the bar.
        initView();
        setTitleText("添加关注船舶");
        setBarRightText("发布");

    }

    private void initView() {
        edit_cm_value = (EditText) findViewById(R.id.edit_cm_value);
        text_ais_value = (EditText) findViewById(R.id.text_ais_value);
        text_mobile_value = (EditText) findViewById(R.id.text_mobile_value);
        edit_cc_value = (EditText) findViewById(R.id.edit_cc_value);
        edit_ck_value = (EditText) findViewById(R.id.edit_ck_value);
        edit_cs_value = (EditText) findViewById(R.id.edit_cs_value);
        text_zd_value = (EditText) findViewById(R.id.text_zd_value);
        edit_bz_value = (EditText) findViewById(R.id.edit_bz_value);
        text_fb = (TextView) findViewById(R.id.text_fb);
        // Both triggers route to this activity's onClick, which tells them apart by view id.
        text_fb.setOnClickListener(this);
        bar_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own views first; only the two submit ids are handled below.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bar_right:
                // A tap that Utils reports as a fast click returns at once, so a quick double tap
                // sends one request.
                if (Utils.getInstance().isFastClick()) {
                    return;
                } else {
                    submit();
                }
                break;
            case R.id.text_fb:
                if (Utils.getInstance().isFastClick()) {
                    return;
                } else {
                    submit();
                }
                break;
        }
    }

    private void submit() {
        AddFollowRequest addFollowRequest = new AddFollowRequest();
        String cm_value = edit_cm_value.getText().toString().trim();

        String ais_value = text_ais_value.getText().toString().trim();

        // A blank or whitespace-only MMSI shows a toast and stops before any request is built or
        // sent.
        if (TextUtils.isEmpty(ais_value)) {
            Toast.makeText(this, "请填写AIS九位码mmsi", Toast.LENGTH_SHORT).show();
            return;
        }
        addFollowRequest.setMmsi(ais_value);

        String mobile_value = text_mobile_value.getText().toString().trim();

        // The mobile number is not validated; an empty value is sent as the empty string.
        addFollowRequest.setMobile(mobile_value);

        // Disabling both triggers stops a second submit while the first is in flight; every
        // callback that finishes the request turns them back on.
        text_fb.setClickable(false);
        bar_right.setClickable(false);
        bindDisposable(EasyHttp.post("shipLocation/addConcern")
                .params(addFollowRequest)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure the buttons are enabled again so the user can retry, and the
                        // error code is passed to toLogin.
                        text_fb.setClickable(true);
                        bar_right.setClickable(true);
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(String bean) {
                        text_fb.setClickable(true);
                        bar_right.setClickable(true);
                        // Result code 10000 tells the screen that started this one that a follow
                        // was added.
                        setResult(10000);
                        finish();
                    }
                }));

    }
}
