/*
 * Starts a payment for a fixed order by posting to one of two server endpoints and passing the
 * reply to the matching payment SDK. A tap on the submit view goes through onClick to submit,
 * which calls aliPay or wxPay depending on the checked radio button. Both send the same fixed form
 * params and report server errors through showToast and toLogin. The Alipay path runs the SDK call
 * on an IO thread and returns to the main thread so that showAlipayResult can open screens or show
 * toasts. The WeChat path builds a PayReq from the server's prepay data, sends it and closes this
 * screen at once.
 */
package com.app.changjiangchuan.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.app.changjiangchuan.R;
import com.app.changjiangchuan.alipayutils.AliPayResult;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.mine.model.OrderInfoModel;
import com.app.changjiangchuan.mine.model.PreWxPayModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 定位找船流量包升级
 */
public class PayShipUpgradeActivity extends BaseBarActivity {

    private TextView text_cpmc_value;
    private TextView text_cpjg_value;
    private RadioButton radio_alipay;
    private RadioButton radio_weixin;
    private RadioGroup group_pay;//选择支付方式
    private TextView text_submit;

    private OrderInfoModel orderInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ship_upgrade);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        text_cpmc_value = findViewById(R.id.text_cpmc_value);
        text_cpjg_value = findViewById(R.id.text_cpjg_value);
        radio_alipay = findViewById(R.id.radio_alipay);
        radio_weixin = findViewById(R.id.radio_weixin);
        group_pay = findViewById(R.id.group_pay);
        text_submit = findViewById(R.id.text_submit);

        setTitleText("定位找船流量包升级");
        text_submit.setOnClickListener(this);
        // Preselects WeChat so that submit finds a checked id on the first tap; with nothing
        // checked, getCheckedRadioButtonId returns -1 and submit would do nothing.
        group_pay.check(R.id.radio_weixin);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; only the submit view is handled here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.text_submit){
            submit();
        }
    }

    /**
     * 提交
     */
    private void submit() {
        int checkedRadioButtonId = group_pay.getCheckedRadioButtonId();
        // Any id other than the two radio buttons, including -1 when nothing is checked, falls to
        // default and sends no request.
        switch (checkedRadioButtonId) {
            case R.id.radio_alipay://支付宝支付
                aliPay();
                break;
            case R.id.radio_weixin://微信支付
                wxPay();
                break;
            default:
                break;
        }
    }


    /**
     * 支付宝支付
     */
    private void aliPay() {
        // The form carries only fixed values and no order data from the intent, so every tap sends
        // an identical request.
        PostRequest postRequest = EasyHttp.post("locationOrder/alipay");
        postRequest.params("type","1");
        postRequest.params("size","0");
        // execute returns a disposable that is passed to bindDisposable; the callbacks below run
        // when the request finishes or fails.
        bindDisposable(postRequest.execute(new CallBack<OrderInfoModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(OrderInfoModel model) {
                        // A null body is ignored, leaving the user on this screen with no message.
                        if (model != null) {
                            // just emits on the calling thread; the first observeOn moves map onto
                            // an IO thread because payV2 blocks until the Alipay flow ends, and
                            // the second brings the result back to the main thread, which Toast
                            // and startActivity in showAlipayResult need.
                            Flowable.just(model.getPayUrl())
                                    .observeOn(Schedulers.io())
                                    .map(new Function<String, Map<String, String>>() {
                                        @Override
                                        public Map<String, String> apply(String s) throws Exception {
                                            // 构造PayTask 对象
                                            PayTask alipay = new PayTask(PayShipUpgradeActivity.this);
                                            // 调用支付接口，获取支付结果
                                            Map<String, String> result = alipay.payV2(s, true);
                                            return result;
                                        }
                                    }).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Map<String, String>>() {
                                        @Override
                                        public void accept(Map<String, String> map) throws Exception {
                                            // AliPayResult wraps the raw map returned by payV2,
                                            // and only its status string decides what happens
                                            // next.
                                            AliPayResult aliPayResult = new AliPayResult(map);
                                            showAlipayResult(aliPayResult.getResultStatus());
                                        }
                                    });
                        }
                    }
                }));
    }

    /**
     * 显示支付宝支付结果
     * @param resultStatus
     */
    private void showAlipayResult(String resultStatus) {
        // Only the success case finishes this screen; on failure PayFailureActivity opens on top,
        // so going back returns here where submit can be tapped again. Unlisted codes fall to
        // default and show nothing.
        switch (resultStatus){
            case "9000"://支付成功
                startActivity(this,PaySuccessActivity.class);
                finish();
                break;
            case "8000"://支付结果确认中
                Toast.makeText(this,"正在处理中",Toast.LENGTH_SHORT).show();
                break;
            case "4000"://支付失败
                startActivity(this,PayFailureActivity.class);
                break;
            case "5000"://重复请求
                Toast.makeText(this,"重复请求",Toast.LENGTH_SHORT).show();
                break;
            case "6001"://用户中途取消
                Toast.makeText(this,"已取消支付",Toast.LENGTH_SHORT).show();
                break;
            case "6002"://网络连接出错
                Toast.makeText(this,"网络连接出错",Toast.LENGTH_SHORT).show();
                break;
            case "6004"://支付结果未知
                Toast.makeText(this,"正在处理中",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * 微信支付
     */
    private void wxPay() {
        PostRequest postRequest = EasyHttp.post("locationOrder/wxPay");
        postRequest.params("type","1");
        postRequest.params("size","0");
        bindDisposable(postRequest.execute(new CallBack<PreWxPayModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(PreWxPayModel model) {
                        if (model != null) {
                            // Each successful reply creates a new IWXAPI with a fixed app id,
                            // while the PayReq fields below come from the server's prepay reply.
                            IWXAPI msgApi = WXAPIFactory.createWXAPI(PayShipUpgradeActivity.this, "WX_APP_ID_PLACEHOLDER");

                            PayReq request = new PayReq();
                            request.appId = model.getAppid();
                            request.partnerId = model.getPartnerid();
                            request.prepayId = model.getPrepayid();
                            // WeChat app payment expects this fixed package value rather than one
                            // from the server.
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = model.getNoncestr();
                            request.timeStamp = model.getTimestamp();
                            request.sign = model.getSign();
                            // sendReq hands the request to the WeChat app; nothing in this class
                            // receives the payment outcome.
                            msgApi.sendReq(request);

                            // The screen closes right after sending, without waiting for the
                            // WeChat result.
                            finish();
                        }
                    }
                }));
    }
}
