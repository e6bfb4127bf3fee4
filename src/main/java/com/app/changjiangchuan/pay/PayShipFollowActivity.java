/*
 * Lets the user choose a quantity, shows its price and pays for it through Alipay or WeChat Pay. A
 * text watcher on the quantity field recomputes the displayed price on every change, and setting
 * the default of 50 triggers the first calculation. Submitting enforces a minimum quantity of 50,
 * then dispatches on the checked payment button. Both payment methods post type "0" and the
 * quantity to locationOrder endpoints. The Alipay result goes through the same status mapping as
 * the order pay screen, while the WeChat path hands a signed request to the WeChat app and closes.
 */
package com.app.changjiangchuan.pay;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.Map;

public class PayShipFollowActivity extends BaseBarActivity {

    /**
     * Quantity input. Its text feeds the price display, the minimum check in submit() and both
     * payment requests.
     */
    private EditText text_size_value;

    private TextView text_cpmc_value;

    private TextView text_cpjg_value;

    private RadioButton radio_alipay;

    private RadioButton radio_weixin;

    private RadioGroup group_pay;

    private TextView text_submit;

    private OrderInfoModel orderInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_follow);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        text_size_value = (EditText) findViewById(R.id.text_size_value);
        text_cpmc_value = (TextView) findViewById(R.id.text_cpmc_value);
        text_cpjg_value = (TextView) findViewById(R.id.text_cpjg_value);

        radio_alipay = (RadioButton) findViewById(R.id.radio_alipay);
        radio_weixin = (RadioButton) findViewById(R.id.radio_weixin);
        group_pay = (RadioGroup) findViewById(R.id.group_pay);

        text_submit = (TextView) findViewById(R.id.text_submit);

        setTitleText("用户付费关注船舶");
        text_submit.setOnClickListener(this);
        group_pay.check(R.id.radio_weixin);
        text_size_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Price rule: quantity times 6, with a 0.8 factor from 200 upward. For example, 50
                // gives 300 and 199 gives 1194, while 200 gives 960.0, because multiplying by 0.8
                // adds one decimal place to the BigDecimal scale.
                String size = s.toString();
                // Empty text skips the calculation, so clearing the field leaves the previous
                // price on screen.
                if (!TextUtils.isEmpty(s)) {
                    // 6 per item, 20% off from 200 items on
                    int sizeValue = Integer.parseInt(size);
                    BigDecimal b1 = new BigDecimal(sizeValue);
                    BigDecimal b2 = new BigDecimal(6);
                    // Built from the string form so the factor is exactly 0.8 rather than the
                    // nearest binary double.
                    BigDecimal b3 = new BigDecimal(Double.toString(0.8));
                    BigDecimal priceValue = null;
                    if (sizeValue < 200) {
                        priceValue = b1.multiply(b2);
                    } else {
                        priceValue = b1.multiply(b2).multiply(b3);
                    }
                    text_cpjg_value.setText(priceValue.toString() + "元");
                }
            }
        });
        // Set after the watcher is attached, so this default immediately shows the price for 50,
        // which is 300元.
        text_size_value.setText("50");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_submit:
                //提交
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * An empty field or a quantity under 50 stops here with a toast, before any request is made.
     */
    private void submit() {
        String size = text_size_value.getText().toString();
        if (TextUtils.isEmpty(size) || Integer.parseInt(size) < 50) {
            showToast("购买初始数量为50条");
            return;
        }
        // WeChat Pay is preselected in initView, so this goes to wxPay unless the user picks
        // Alipay; with nothing checked the id is -1 and nothing is sent.
        int id = group_pay.getCheckedRadioButtonId();
        switch (id) {
            case R.id.radio_alipay:
                aliPay();
                break;
            case R.id.radio_weixin:
                wxPay();
                break;
            default:
                break;
        }
    }

    /**
     * The server receives only type "0" and the raw quantity text; the price shown on screen is
     * not sent.
     */
    private void aliPay() {
        String size = text_size_value.getText().toString();
        // Checks again for an empty field because this method reads the field itself rather than
        // receiving the value submit() checked.
        if (TextUtils.isEmpty(size)) {
            return;
        }
        bindDisposable(EasyHttp.post("locationOrder/alipay")
                .params("type", "0")
                .params("size", size)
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
                            // scheduler, and the status is handled back on the main thread.
                            Flowable.just(model.getPayUrl())
                                    .observeOn(Schedulers.io())
                                    .map(new Function<String, Map<String, String>>() {
                                        @Override
                                        public Map<String, String> apply(String payUrl) throws Exception {
                                            PayTask payTask = new PayTask(PayShipFollowActivity.this);
                                            Map<String, String> result = payTask.payV2(payUrl, true);
                                            return result;
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<Map<String, String>>() {
                                        @Override
                                        public void accept(Map<String, String> resultMap) throws Exception {
                                            AliPayResult aliPayResult = new AliPayResult(resultMap);
                                            showAlipayResult(aliPayResult.getResultStatus());
                                        }
                                    });
                        }
                    }
                }));
    }

    /**
     * Same mapping as the order pay screen. "9000" shows success and closes this screen, "4000"
     * opens the failure screen and keeps this one, the other listed codes only toast, and unlisted
     * codes do nothing.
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
     * Same quantity request as aliPay, but sent to locationOrder/wxPay, which returns prepay
     * fields for a WeChat PayReq.
     */
    private void wxPay() {
        String size = text_size_value.getText().toString();
        if (TextUtils.isEmpty(size)) {
            return;
        }
        bindDisposable(EasyHttp.post("locationOrder/wxPay")
                .params("type", "0")
                .params("size", size)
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
                            IWXAPI iwxapi = WXAPIFactory.createWXAPI(PayShipFollowActivity.this, "WX_APP_ID_PLACEHOLDER");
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

                            payReq.checkArgs();
                            // Control passes to the WeChat app and this screen closes at once, so
                            // no payment result is handled here.
                            iwxapi.sendReq(payReq);
                            finish();
                        }
                    }
                }));
    }

}
