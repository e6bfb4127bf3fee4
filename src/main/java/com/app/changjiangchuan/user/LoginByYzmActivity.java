/*
 * SMS-code login screen: asking for a code starts a 60-second countdown on the request button and
 * posts the phone number to sendLoginSMS, and submitting sends the phone and code to smsLogin. A
 * returned user is saved as in password login, to the local database, the user preference, App
 * state, result code 10000 and the intent.login.success broadcast. The countdown's Disposable is
 * kept in mdDisposable so onDestroy can stop it, while the HTTP calls go through bindDisposable.
 * The other buttons open sibling screens and finish this one.
 */
package com.app.changjiangchuan.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.greendao.DaoManager;
import com.app.changjiangchuan.user.model.LoginRequest;
import com.app.changjiangchuan.user.model.SmsRequest;
import com.app.changjiangchuan.user.model.User;
import com.library.baseUi.BaseActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.utils.PreferencesUtils;
import com.library.utils.RegexUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LoginByYzmActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_icon;

    private EditText text_tel;

    private LinearLayout layout_tel;

    private EditText text_yanzhengma;

    private TextView btn_yanzhengma_get;

    private LinearLayout layout_yanzhengma;

    private TextView btn_password_forget;

    private TextView btn_register;

    private ImageView arrow_right;

    private TextView btn_login;

    private TextView btn_login_pwd;

    /**
     * Holds only the most recent countdown; each getYzm call that passes validation overwrites it,
     * and onDestroy disposes whatever it holds.
     */
    private Disposable mdDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sms);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // When isFastClick reports true the tap is dropped before submit validates
                // anything.
                if (Utils.getInstance().isFastClick()) return;
                submit();
                break;
            case R.id.btn_login_pwd:
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            case R.id.btn_password_forget:
                startActivity(new Intent(this, PasswordFindActivity.class));
                finish();
                break;
            case R.id.btn_register:
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
            case R.id.btn_yanzhengma_get:
                getYzm();
                break;

        }
    }

    private void initView() {
        img_icon =  findViewById(R.id.img_icon);
        text_tel =  findViewById(R.id.text_tel);
        layout_tel =  findViewById(R.id.layout_tel);
        text_yanzhengma =  findViewById(R.id.text_yanzhengma);
        btn_yanzhengma_get = findViewById(R.id.btn_yanzhengma_get);
        layout_yanzhengma =  findViewById(R.id.layout_yanzhengma);
        btn_password_forget =  findViewById(R.id.btn_password_forget);
        btn_register =  findViewById(R.id.btn_register);
        arrow_right =  findViewById(R.id.arrow_right);
        btn_login =  findViewById(R.id.btn_login);
        btn_login_pwd =  findViewById(R.id.btn_login_pwd);

        btn_password_forget.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_login_pwd.setOnClickListener(this);

        btn_yanzhengma_get.setOnClickListener(this);
    }

    /**
     * Validation order is empty phone, phone format, empty code; each failure toasts and returns
     * before the waiting dialog opens or the button changes.
     */
    private void submit() {
        String tel = text_tel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!RegexUtils.isMobileSimple(tel)) {
            showToast("手机号格式不正确");
            return;
        }
        final String yzm = text_yanzhengma.getText().toString().trim();
        if (TextUtils.isEmpty(yzm)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The waiting dialog opens before the request is built, and both callbacks close it.
        startWaitingDialog();

        LoginRequest request = new LoginRequest();
        request.setPhone(tel);
        request.setCode(yzm);
        String uriapi = "smsLogin";

        // The button is blocked only while the request is in flight; both callbacks make it
        // clickable again.
        btn_login.setClickable(false);

        bindDisposable(EasyHttp.post(uriapi)
                .params(request)
                .execute(new SimpleCallBack<User>() {
                    @Override
                    public void onSuccess(User user) {
                        dismissWaitingDialog();
                        // The button is re-enabled before the user check, so a success with no
                        // user leaves the screen usable but shows no message.
                        btn_login.setClickable(true);
                        if (user != null) {
                            Utils.getInstance().sign();
                            DaoManager.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
                            // Unlike password login, the saved phone comes from the returned
                            // user's getShouji rather than from the typed number.
                            PreferencesUtils.putString(App.getInstance(), "user", user.getShouji());
                            App.getInstance().setLogin(true);
                            App.getInstance().setUser(user);
                            setResult(10000);
                            Intent intent = new Intent();
                            intent.setAction("intent.login.success");
                            sendBroadcast(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                        btn_login.setClickable(true);
                        showToast(e.getMessage());
                    }
                }));
    }

    private void getYzm() {
        String tel = text_tel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The same phone checks as in submit run first, so an invalid number neither starts the
        // countdown nor sends a request.
        if (!RegexUtils.isMobileSimple(tel)) {
            showToast("手机号格式不正确");
            return;
        }
        // 60 秒倒计时，期间按钮不可点
        mdDisposable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    // intervalRange(0, 61, 0, 1 s) emits 0 to 60 once a second, starting at once,
                    // and observeOn delivers each tick on the main thread where views may be
                    // touched; the label runs from 60s (aLong 0) down to 0s (aLong 60), and the
                    // button stays grey and unclickable for all 61 ticks.
                    @Override
                    public void accept(Long aLong) throws Exception {
                        btn_yanzhengma_get.setTextColor(Color.GRAY);
                        btn_yanzhengma_get.setClickable(false);
                        btn_yanzhengma_get.setText("重新获取(" + (60 - aLong) + "s)");
                    }
                })
                .doOnComplete(new Action() {
                    // After the last tick, about 60 seconds after the first, the stream completes
                    // and the button gets back its normal color, its clickability and its label.
                    @Override
                    public void run() throws Exception {
                        btn_yanzhengma_get.setTextColor(LoginByYzmActivity.this.getResources().getColor(R.color.color_0a4878));
                        btn_yanzhengma_get.setClickable(true);
                        btn_yanzhengma_get.setText("获取验证码");
                    }
                }).subscribe();

        // The SMS request is sent after the countdown starts, and its result does not touch the
        // countdown, so a failed send still leaves the button locked until the timer ends.
        SmsRequest request = new SmsRequest();
        request.setPhone(tel);

        String uriApi = "sendLoginSMS";
        bindDisposable(EasyHttp.post(uriApi)
                .params(request)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        showToast("验证码已发送，请注意查收");
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }
                }));

    }


    @Override
    protected void onDestroy() {
        // Disposing stops further ticks from changing the button after the activity is gone; the
        // field is null if getYzm never got past validation.
        if (mdDisposable != null)
            mdDisposable.dispose();
        super.onDestroy();
    }
}
