/*
 * Password login screen: it validates the phone number and password, posts them to the login
 * endpoint and, when a user comes back, stores the session before closing. The other buttons open
 * the register, SMS-code login and password recovery screens and finish this one so it leaves the
 * back stack. A phone number passed in the tel extra pre-fills the field. The outcome reaches the
 * rest of the app through the stored user, App state, result code 10000 and an
 * intent.login.success broadcast.
 */
package com.app.changjiangchuan.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.greendao.DaoManager;
import com.app.changjiangchuan.user.model.LoginRequest;
import com.app.changjiangchuan.user.model.User;
import com.library.baseUi.BaseActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.utils.PreferencesUtils;
import com.library.utils.RegexUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_icon;

    private ImageView arrow_right;

    private EditText text_tel;

    private LinearLayout layout_tel;

    private EditText text_password;

    private LinearLayout layout_password;

    private TextView btn_password_forget;

    private TextView btn_register;

    private TextView btn_login;

    private TextView btn_login_yanzhengma;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    private void init() {
        initView();
        // An absent or empty tel extra leaves the field untouched, since TextUtils.isEmpty is true
        // for both null and empty strings.
        String tel = getIntent().getStringExtra("tel");
        if (!TextUtils.isEmpty(tel))
            text_tel.setText(tel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // arrow_right falls through to btn_register, so both open the registration screen.
            case R.id.arrow_right:
            case R.id.btn_register:
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
            case R.id.btn_login:
                // When isFastClick reports true the tap is dropped, which together with disabling
                // the button keeps duplicate login requests from stacking up.
                if (Utils.getInstance().isFastClick()) return;
                login();
                break;
            case R.id.btn_login_yanzhengma:
                startActivity(new Intent(this, LoginByYzmActivity.class));
                finish();
                break;
            case R.id.btn_password_forget:
                startActivity(new Intent(this, PasswordFindActivity.class));
                finish();
                break;

        }
    }

    private void initView() {
        img_icon =  findViewById(R.id.img_icon);
        text_tel =  findViewById(R.id.text_tel);
        layout_tel =  findViewById(R.id.layout_tel);
        text_password =  findViewById(R.id.text_password);
        layout_password =  findViewById(R.id.layout_password);
        btn_password_forget =  findViewById(R.id.btn_password_forget);
        btn_register =  findViewById(R.id.btn_register);
        arrow_right =  findViewById(R.id.arrow_right);
        btn_login =  findViewById(R.id.btn_login);
        btn_login_yanzhengma =  findViewById(R.id.btn_login_yanzhengma);

        btn_password_forget.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        arrow_right.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_login_yanzhengma.setOnClickListener(this);
    }

    private void login() {
        // tel is final because the callback below saves it under the user preference after a
        // successful login.
        final String tel = text_tel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            showToast("请输入手机号");
            return;
        }

        // Checks run in the order empty phone, phone format, empty password; the first failure
        // shows its toast and returns, so no request is built.
        if (!RegexUtils.isMobileSimple(tel)) {
            showToast("手机号格式不正确");
            return;
        }

        // The password is trimmed too, so surrounding spaces never reach the server and an
        // all-space entry counts as empty.
        String password = text_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }

        LoginRequest request = new LoginRequest();
        request.setUserid(tel);
        request.setPwd(password);

        // The button is disabled before the request and re-enabled in onError or when no user
        // comes back. A successful login finishes the activity instead.
        btn_login.setClickable(false);
        startWaitingDialog();
        String uriApi = "login";
        bindDisposable(EasyHttp.post(uriApi)
                .params(request)
                .execute(new SimpleCallBack<User>() {
                    @Override
                    public void onSuccess(User user) {
                        dismissWaitingDialog();
                        // A success callback carrying no user only re-enables the button; no toast
                        // is shown, so the screen just stays open.
                        if (user != null) {
                            Utils.getInstance().sign();
                            // insertOrReplace overwrites an earlier row with the same key, so
                            // logging in again with the same account does not fail on a duplicate.
                            DaoManager.getInstance().getDaoSession().getUserDao().insertOrReplace(user);
                            PreferencesUtils.putString(App.getInstance(), "user", tel);
                            App.getInstance().setLogin(true);
                            App.getInstance().setUser(user);
                            // Result code 10000 lets an activity that started this screen for a
                            // result tell a successful login from a back press.
                            setResult(10000);
                            Intent intent = new Intent();
                            intent.setAction("intent.login.success");
                            sendBroadcast(intent);
                            finish();
                        } else {
                            btn_login.setClickable(true);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        btn_login.setClickable(true);
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                    }
                }));
    }

}
