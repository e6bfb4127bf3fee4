/*
 * Registers a new account and then logs it in with the same credentials. Two tappable labels
 * choose the account type, stored as the chosen label's own text in type. The code button checks
 * the phone, starts a 60-second countdown and posts "sendRegisterSMS". The register button checks
 * the fields and posts "register" with that type. A non-null User from registration triggers
 * login(), which posts "login", saves the returned user locally and in App, sets result code
 * 10000, broadcasts "intent.login.success" and closes the screen.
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
import com.app.changjiangchuan.user.model.RegisterRequest;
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

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_icon;
    private TextView text_person;
    private TextView text_company;
    /**
     * Holds the visible text of whichever type label was last tapped, not a separate code; this
     * text is sent as mtype.
     */
    private String type;  //注册类型
    private LinearLayout layout_type;
    private EditText text_tel;
    private LinearLayout layout_tel;
    private EditText text_yanzhengma;
    private TextView btn_yanzhengma_get;
    private LinearLayout layout_yanzhengma;
    private EditText text_password;
    private LinearLayout layout_password;
    private EditText text_type_name;
    private TextView btn_register;
    private TextView btn_login;

    /**
     * Countdown subscription from getSMS; each new tap overwrites it, and onDestroy disposes the
     * one it holds.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();
    }

    private void init() {
        initView();
        // Must run after initView, since text_person is null until then. It makes the person
        // label's text the default type before any tap.
        type = text_person.getText().toString();
    }

    private void initView() {
        img_icon = (ImageView) findViewById(R.id.img_icon);
        text_person = (TextView) findViewById(R.id.text_person);
        text_company = (TextView) findViewById(R.id.text_company);
        layout_type = (LinearLayout) findViewById(R.id.layout_type);
        text_tel = (EditText) findViewById(R.id.edit_tel);
        layout_tel = (LinearLayout) findViewById(R.id.layout_tel);
        text_yanzhengma = (EditText) findViewById(R.id.text_yanzhengma);
        btn_yanzhengma_get = (TextView) findViewById(R.id.btn_yanzhengma_get);
        layout_yanzhengma = (LinearLayout) findViewById(R.id.layout_yanzhengma);
        text_password = (EditText) findViewById(R.id.text_password);
        layout_password = (LinearLayout) findViewById(R.id.layout_password);
        text_type_name = (EditText) findViewById(R.id.text_type_name);
        btn_register = (TextView) findViewById(R.id.btn_register);
        btn_login = (TextView) findViewById(R.id.btn_login);
        text_person.setOnClickListener(this);
        text_company.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_yanzhengma_get.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_person:
                // Recolors both labels so the chosen one uses color_0a4878 and the other
                // color_b1bfc9, then copies the chosen label's text into type. Tapping the label
                // already selected leaves everything as it was.
                text_person.setTextColor(getResources().getColor(R.color.color_0a4878));
                text_company.setTextColor(getResources().getColor(R.color.color_b1bfc9));
                type = text_person.getText().toString();
                break;
            case R.id.text_company:
                text_person.setTextColor(getResources().getColor(R.color.color_b1bfc9));
                text_company.setTextColor(getResources().getColor(R.color.color_0a4878));
                type = text_company.getText().toString();
                break;
            case R.id.btn_register:  //注册
                // A tap that Utils.isFastClick reports as too quick is dropped, so a double tap
                // sends one register request.
                if (Utils.getInstance().isFastClick()) {
                    return;
                }
                submit();
                break;
            case R.id.btn_login: //去登录
                // Starting LoginActivity and then finishing replaces this screen instead of
                // stacking on top of it.
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                finish();
                break;
            case R.id.btn_yanzhengma_get: //获取验证码
                getSMS();
                break;
            default:
                break;
        }
    }

    /**
     * Checks phone, code, password and name in that order, stopping at the first empty one with a
     * toast. Here the phone only has to be non-empty; its format is checked in getSMS. All values
     * are trimmed before use.
     */
    private void submit() {
        String tel = text_tel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = text_yanzhengma.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        String pwd = text_password.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = text_type_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "姓名/公司名", Toast.LENGTH_SHORT).show();
            return;
        }
        startWaitingDialog();
        RegisterRequest request = new RegisterRequest();
        request.setMtype(type);
        request.setPhone(tel);
        request.setCode(code);
        request.setPwd(pwd);
        request.setName(name);
        // The register button stays unclickable until either callback restores it, so a second
        // request cannot start while one is pending.
        btn_register.setClickable(false);
        Disposable disposable = EasyHttp.post("register")
                .params(request)
                .execute(new SimpleCallBack<User>() {
                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                        btn_register.setClickable(true);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(User data) {
                        dismissWaitingDialog();
                        btn_register.setClickable(true);
                        // Login follows only when the server returns a non-null User; a null
                        // result restores the button with no message and leaves the screen open.
                        if (data != null) {
                            login();
                        }
                    }
                });
        bindDisposable(disposable);
    }

    /**
     * 获取验证码
     */
    private void getSMS() {
        String tel = text_tel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!RegexUtils.isMobileSimple(tel)) {
            showToast("手机号格式不正确");
            return;
        }
        // Emits 0 through 60, one per second and the first at once, on the main thread. The button
        // turns gray and unclickable with the label at 60 - num: "60s" at the tap, down to "0s"
        // after 60 seconds. Completion then restores color_0a4878, clickability and the original
        // text. The countdown runs regardless of whether the SMS request succeeds.
        mDisposable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long num) throws Exception {
                        btn_yanzhengma_get.setTextColor(Color.GRAY);
                        btn_yanzhengma_get.setClickable(false);
                        btn_yanzhengma_get.setText("重新获取(" + (60 - num) + "s)");
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        btn_yanzhengma_get.setTextColor(getResources().getColor(R.color.color_0a4878));
                        btn_yanzhengma_get.setClickable(true);
                        btn_yanzhengma_get.setText("获取验证码");
                    }
                }).subscribe();
        SmsRequest request = new SmsRequest();
        request.setPhone(tel);
        // The request's Disposable is handed to BaseActivity.bindDisposable; either outcome only
        // shows a toast.
        bindDisposable(EasyHttp.post("sendRegisterSMS")
                .params(request)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        showToast("验证码已发送，请注意查收");
                    }
                }));
    }

    /**
     * 注册完成后自动登录
     */
    private void login() {
        // Reads the phone and password from the fields again at this point rather than reusing
        // submit's values, and sends the phone as the userid.
        final String tel = text_tel.getText().toString().trim();
        String pwd = text_password.getText().toString().trim();
        LoginRequest request = new LoginRequest();
        request.setUserid(tel);
        request.setPwd(pwd);
        startWaitingDialog();
        Disposable disposable = EasyHttp.post("login")
                .params(request)
                .execute(new SimpleCallBack<User>() {
                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(User data) {
                        dismissWaitingDialog();
                        // On a non-null User, this calls Utils.sign and writes the user to the
                        // local DAO with insertOrReplace, which replaces any row with the same
                        // key. It then stores the phone under the preference key "user" and marks
                        // App as logged in with this user. Finally it sets result 10000 for the
                        // caller and sends the "intent.login.success" broadcast before finish(). A
                        // null User only dismisses the dialog.
                        if (data != null) {
                            Utils.getInstance().sign();
                            DaoManager.getInstance().getDaoSession().getUserDao().insertOrReplace(data);
                            PreferencesUtils.putString(App.getInstance(), "user", tel);
                            App.getInstance().setLogin(true);
                            App.getInstance().setUser(data);
                            setResult(10000);
                            Intent intent = new Intent();
                            intent.setAction("intent.login.success");
                            sendBroadcast(intent);
                            finish();
                        }
                    }
                });
        bindDisposable(disposable);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the countdown so its callbacks no longer change btn_yanzhengma_get after
        // the activity is destroyed. The null check covers a screen closed before any code was
        // requested.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
