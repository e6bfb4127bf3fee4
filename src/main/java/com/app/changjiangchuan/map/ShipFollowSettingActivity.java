/*
 * Shows the user's follow settings: on each resume it posts to shipLocation/queryMyConcernInfos
 * and fills in the used count, the concern count and the expiry date. Its two rows open the
 * payment screen and the manual add screen. A waiting dialog covers the request and is dismissed
 * on completion or error.
 */
package com.app.changjiangchuan.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.map.model.FollowInfoModel;
import com.app.changjiangchuan.pay.PayShipFollowActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.utils.DateTimeUtils;

import java.util.Date;

public class ShipFollowSettingActivity extends BaseBarActivity {

    private LinearLayout ly_call, ly_pay, ly_add_manual;

    private TextView tv_follow_num, tv_count, tv_phone, tv_expireTime;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_follow_setting);
        init();
    }

    private void init() {
        setTitleText("关注设置");
        initView();
    }

    private void initView() {
        tv_follow_num = (TextView) findViewById(R.id.tv_follow_num);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_expireTime = (TextView) findViewById(R.id.tv_expireTime);
        ly_pay = (LinearLayout) findViewById(R.id.ly_pay);
        ly_add_manual = (LinearLayout) findViewById(R.id.ly_add_manual);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        ly_pay.setOnClickListener(this);
        ly_add_manual.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ly_pay:
                startActivity(this, PayShipFollowActivity.class);
                break;
            case R.id.ly_add_manual:
                startActivity(this, AddShipFollowActivity.class);
                break;
        }
    }

    /**
     * The counts are fetched again each time the screen comes back to the front, such as from the
     * pay or add screens.
     */
    @Override protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        startWaitingDialog();
        PostRequest postRequest = EasyHttp.post("shipLocation/queryMyConcernInfos");
        bindDisposable(postRequest.execute(new CallBack<FollowInfoModel>() {
            @Override public void onStart() {

            }

            @Override public void onCompleted() {
                dismissWaitingDialog();
            }

            @Override public void onError(ApiException e) {
                dismissWaitingDialog();
            }

            @Override public void onSuccess(FollowInfoModel followInfoModel) {
                if (followInfoModel != null) {
                    tv_follow_num.setText(followInfoModel.getUsedCount());
                    tv_count.setText(followInfoModel.getConcernCount());
                    // The expiry is treated as seconds: three zeros are appended to make
                    // milliseconds, so "1500000000" becomes 1500000000000 ms and is shown as a
                    // year-month-day date. An empty value or "0" leaves the text unchanged.
                    if (!TextUtils.isEmpty(followInfoModel.getExpireTime()) && !TextUtils.equals("0", followInfoModel.getExpireTime())) {
                        String expireTime = DateTimeUtils
                                .formatDate(new Date(Long.parseLong(followInfoModel.getExpireTime() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD);
                        tv_expireTime.setText(expireTime);
                    }
                }
            }
        }));
    }
}
