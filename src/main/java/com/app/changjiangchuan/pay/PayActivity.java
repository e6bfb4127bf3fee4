/*
 * Shows an order confirmation screen and pays the order through Alipay or WeChat Pay. On creation
 * it reads the typeid extra and binds the views. If the extra is present, it fetches order details
 * from pay/getPayInfo and keeps them in orderInfoModel. Submitting does nothing until both typeid
 * and that model exist; it then dispatches on the checked radio button to aliPay or wxPay, and
 * each of those posts typeid and the order number. The Alipay path runs the SDK payment off the
 * main thread and routes its status code through showAlipayResult, while the WeChat path hands a
 * signed request to the WeChat app and closes this screen.
 */
package com.app.changjiangchuan.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.app.changjiangchuan.R;
import com.app.changjiangchuan.alipayutils.AliPayResult;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.mine.model.OrderInfoModel;
import com.app.changjiangchuan.mine.model.PayRequest;
import com.app.changjiangchuan.mine.model.PreWxPayModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PayActivity extends BaseBarActivity {

    private TextView text_ddbh_value;

    private TextView text_cpmc_value;

    private TextView text_cpjg_value;

    private RadioButton radio_alipay;

    private RadioButton radio_weixin;

    private RadioGroup group_pay;

    private TextView text_submit;

    /**
     * Comes from the intent extra "typeid". It must be non-empty before the order is queried or
     * submitted, and it is sent with every request on this screen.
     */
    private String typeid;

    /**
     * Set only by a successful pay/getPayInfo response. While it is null, submit() ignores taps;
     * once set, it supplies the order number for both payment requests.
     */
    private OrderInfoModel orderInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        init();
    }

    private void init() {
        typeid = getIntent().getStringExtra("typeid");
        // Views must be bound before queryData, because its success callback writes into the three
        // text fields.
        initView();
        if (!TextUtils.isEmpty(typeid)) {
            queryData();
        } else {
            // Without a typeid no order is fetched, so the fields stay empty and submit() will
            // refuse to act.
            showToast("订单号获取失败");
        }
    }

    private void initView() {
        text_ddbh_value = (TextView) findViewById(R.id.text_ddbh_value);
        text_cpmc_value = (TextView) findViewById(R.id.text_cpmc_value);
        text_cpjg_value = (TextView) findViewById(R.id.text_cpjg_value);

        radio_alipay = (RadioButton) findViewById(R.id.radio_alipay);
        radio_weixin = (RadioButton) findViewById(R.id.radio_weixin);
        group_pay = (RadioGroup) findViewById(R.id.group_pay);

        text_submit = (TextView) findViewById(R.id.text_submit);

        setTitleText("订单确认");
        text_submit.setOnClickListener(this);
        // WeChat Pay is preselected, so submit() goes to wxPay unless the user switches to Alipay.
        group_pay.check(R.id.radio_weixin);
    }

    @Override
    public void onClick(View v) {
        // Lets the base class react to its own views before this screen handles the submit button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_submit:
                //提交
                if(Utils.getInstance().isFastClick()){
                    return;
                }
                // Taps that Utils.isFastClick flags return just above, so they never reach
                // submit().
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Posts typeid to pay/getPayInfo and on success caches the order and shows its number,
     * description and price; the price gets a yuan suffix, so 99 becomes "99元".
     */
    private void queryData() {
        PayRequest payRequest = new PayRequest();
        payRequest.setTypeId(typeid);
        bindDisposable(EasyHttp.post("pay/getPayInfo")
                .params(payRequest)
                .execute(new CallBack<OrderInfoModel>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                        // The dialog is dismissed both here and in onError, so it is closed
                        // whichever way the request ends.
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(OrderInfoModel model) {
                        orderInfoModel = model;
                        // A null body leaves orderInfoModel null, so submit() keeps ignoring taps.
                        if (orderInfoModel != null) {
                            text_ddbh_value.setText(orderInfoModel.getOrderNo());
                            text_cpmc_value.setText(orderInfoModel.getOrderInfo());
                            text_cpjg_value.setText(orderInfoModel.getPrice() + "元");
                        }
                    }
                }));
    }

    private void submit() {
        // Nothing happens until the order query has succeeded. This check also guards the
        // orderInfoModel.getOrderNo() calls in both payment methods.
        if (TextUtils.isEmpty(typeid) || orderInfoModel == null) {
            return;
        }
        int id = group_pay.getCheckedRadioButtonId();
        switch (id) {
            case R.id.radio_alipay:
                aliPay();
                break;
            case R.id.radio_weixin:
                wxPay();
                break;
            // With no button checked, getCheckedRadioButtonId returns -1 and no request is sent.
            default:
                break;
        }
    }

    /**
     * Asks the server for an Alipay order string for this order, then launches the Alipay SDK with
     * it.
     */
    private void aliPay() {
        PayRequest payRequest = new PayRequest();
        payRequest.setTypeId(typeid);
        payRequest.setOrderNo(orderInfoModel.getOrderNo());
        bindDisposable(EasyHttp.post("pay/alipay")
                .params(payRequest)
                .execute(new CallBack<OrderInfoModel>() {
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
                        if (model != null) {
                            // payV2 blocks until the Alipay flow returns, so it runs on the io
                            // scheduler. observeOn then switches back to the main thread before
                            // the result reaches the UI.
                            Flowable.just(model.getPayUrl())
                                    .observeOn(Schedulers.io())
                                    .map(new Function<String, Map<String, String>>() {
                                        @Override
                                        public Map<String, String> apply(String payUrl) throws Exception {
                                            PayTask payTask = new PayTask(PayActivity.this);
                                            Map<String, String> result = payTask.payV2(payUrl, true);
                                            return result;
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Map<String, String>>() {
                                        @Override
                                        public void accept(Map<String, String> resultMap) throws Exception {
                                            // AliPayResult wraps the raw result map; only its
                                            // resultStatus code decides what the user sees next.
                                            AliPayResult aliPayResult = new AliPayResult(resultMap);
                                            showAlipayResult(aliPayResult.getResultStatus());
                                        }
                                    });
                        }
                    }
                }));
    }

    /**
     * Maps the Alipay status string to an outcome. "9000" opens PaySuccessActivity and closes this
     * screen. "4000" opens PayFailureActivity but leaves this screen underneath, so the user can
     * come back and retry. The other listed codes only show a toast, and unlisted codes do
     * nothing.
     */
    private void showAlipayResult(String result) {
        switch (result) {
            case "9000":
                startActivity(this, PaySuccessActivity.class);
                finish();
                break;
            case "8000":
                Toast.makeText(this, "正在处理中", Toast.LENGTH_SHORT).show();
                break;
            case "4000":
                startActivity(this, PayFailureActivity.class);
                break;
            case "5000":
                Toast.makeText(this, "重复请求", Toast.LENGTH_SHORT).show();
                break;
            case "6001":
                Toast.makeText(this, "已取消支付", Toast.LENGTH_SHORT).show();
                break;
            case "6002":
                Toast.makeText(this, "网络连接出错", Toast.LENGTH_SHORT).show();
                break;
            case "6004":
                Toast.makeText(this, "正在处理中", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the same typeid and order number to pay/wxPay and turns the returned prepay data into
     * a WeChat PayReq.
     */
    private void wxPay() {
        PayRequest payRequest = new PayRequest();
        payRequest.setTypeId(typeid);
        payRequest.setOrderNo(orderInfoModel.getOrderNo());
        bindDisposable(EasyHttp.post("pay/wxPay")
                .params(payRequest)
                .execute(new CallBack<PreWxPayModel>() {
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
                    public void onSuccess(PreWxPayModel preWxPayModel) {
                        if (preWxPayModel != null) {
                            IWXAPI iwxapi = WXAPIFactory.createWXAPI(PayActivity.this, "WX_APP_ID_PLACEHOLDER");
                            PayReq payReq = new PayReq();
                            payReq.appId = preWxPayModel.getAppid();
                            payReq.partnerId = preWxPayModel.getPartnerid();
                            payReq.prepayId = preWxPayModel.getPrepayid();
                            // The package value is a fixed literal; every other field of the
                            // request comes from the server response.
                            payReq.packageValue = "Sign=WXPay";
                            payReq.nonceStr = preWxPayModel.getNoncestr();
                            payReq.timeStamp = preWxPayModel.getTimestamp();
                            payReq.sign = preWxPayModel.getSign();
                            // sendReq hands the request to the WeChat app. This screen finishes
                            // right afterwards, so the payment outcome is not handled here.
                            iwxapi.sendReq(payReq);
                            finish();
                        }
                    }
                }));
    }
}
