/*
 * Lets a user reset a forgotten password by phone number. A tap on the code button checks the
 * phone, starts a 60-second countdown on that button and posts "sendFindPasswordSMS". A tap on the
 * submit button checks all four fields and posts "findPassword". A successful reset opens
 * LoginActivity with the phone as the "tel" extra and closes this screen, and onDestroy stops any
 * countdown still running.
 */
package com.app.changjiangchuan.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.user.model.FindPaswwordRequest;
import com.app.changjiangchuan.user.model.SmsRequest;
import com.library.baseUi.BaseActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.utils.RegexUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 找回密码
 */
public class PasswordFindActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_back;
    private TextView text_bar_title;
    private TextView btn_right;

    private ImageView img_tel;
    private EditText edit_tel;
    private ImageView img_yzm;
    private EditText edit_yzm;
    private TextView btn_yzm_get;
    private ImageView img_pwd;
    private EditText edit_pwd;
    private ImageView img_pwd_confirm;
    private EditText edit_pwd_confirm;
    private TextView btn_pwd_find;
    private TextView text_tel;

    /**
     * Holds the latest countdown subscription from getYzm. Each new tap overwrites it, and
     * onDestroy disposes whichever one it holds.
     */
    private Disposable mdDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_find);
        initView();
    }

    /**
     * Looks up the views in activity_password_find and sets a fixed title. Only the back image,
     * the code button and the submit button get this activity as their click listener; the other
     * views are looked up but given no listener here.
     */
    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        text_bar_title = (TextView) findViewById(R.id.text_bar_title);
        text_bar_title.setText("找回密码");
        btn_right = (TextView) findViewById(R.id.bar_right);

        img_tel = (ImageView) findViewById(R.id.img_tel);
        edit_tel = (EditText) findViewById(R.id.edit_tel);
        img_yzm = (ImageView) findViewById(R.id.img_yzm);
        edit_yzm = (EditText) findViewById(R.id.edit_yzm);
        btn_yzm_get = (TextView) findViewById(R.id.btn_yzm_get);
        img_pwd = (ImageView) findViewById(R.id.img_pwd);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        img_pwd_confirm = (ImageView) findViewById(R.id.img_pwd_confirm);
        edit_pwd_confirm = (EditText) findViewById(R.id.edit_pwd_confirm);
        btn_pwd_find = (TextView) findViewById(R.id.btn_pwd_find);
        text_tel = (TextView) findViewById(R.id.text_tel);
        img_back.setOnClickListener(this);
        btn_yzm_get.setOnClickListener(this);
        btn_pwd_find.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
            case R.id.ly_back:
                finish();
                break;
            case R.id.btn_yzm_get:
                getYzm();
                break;
            case R.id.btn_pwd_find:
                // A tap that Utils.isFastClick reports as too quick is dropped, so a double tap
                // sends one reset request.
                if (Utils.getInstance().isFastClick()) {
                    return;
                }
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Checks in this order: phone present, phone format, code, new password, confirmation, then
     * equality. It stops at the first failure with a toast, so an empty code is reported even if
     * the passwords also differ. Values are trimmed first, so "abc " and "abc" count as matching.
     */
    private void submit() {
        String tel = edit_tel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!RegexUtils.isMobileSimple(tel)) {
            showToast("手机号格式不正确");
            return;
        }
        String code = edit_yzm.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        String pwd = edit_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        String confirm = edit_pwd_confirm.getText().toString().trim();
        if (TextUtils.isEmpty(confirm)) {
            Toast.makeText(this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!pwd.equals(confirm)) {
            showToast("两次输入密码不一致");
            return;
        }
        startWaitingDialog();
        FindPaswwordRequest request = new FindPaswwordRequest();
        request.setPhone(tel);
        request.setPwd(pwd);
        request.setCode(code);
        // The submit button stays unclickable until either callback restores it, so no second
        // request can start while one is in flight.
        btn_pwd_find.setClickable(false);
        // The request's Disposable is handed to BaseActivity.bindDisposable; both callbacks
        // dismiss the waiting dialog started above.
        bindDisposable(EasyHttp.post("findPassword")
                .params(request)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                        btn_pwd_find.setClickable(true);
                    }

                    @Override
                    public void onSuccess(String response) {
                        dismissWaitingDialog();
                        btn_pwd_find.setClickable(true);
                        showToast("密码重置成功");
                        Intent intent = new Intent(PasswordFindActivity.this, LoginActivity.class);
                        // The trimmed phone from this submit is passed on as "tel". finish()
                        // removes this screen, so going back from login does not return here.
                        intent.putExtra("tel", tel);
                        startActivity(intent);
                        finish();
                    }
                }));
    }

    /*
     * 获取验证码
     */
    private void getYzm() {
        String tel = edit_tel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!RegexUtils.isMobileSimple(tel)) {
            showToast("手机号格式不正确");
            return;
        }
        // intervalRange(0, 61, 0, 1, SECONDS) emits 0 through 60, the first at once and then one
        // each second, observed on the main thread so the button can be changed. The label shows
        // 60 - num: "60s" at the tap, "1s" after 59 seconds and "0s" after 60, after which
        // completion makes the button clickable again. The countdown starts before the SMS request
        // and runs whether or not that request succeeds.
        mdDisposable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long num) throws Exception {
                        btn_yzm_get.setClickable(false);
                        btn_yzm_get.setText("重新获取(" + (60 - num) + "s)");
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        btn_yzm_get.setClickable(true);
                        btn_yzm_get.setText("获取验证码");
                    }
                }).subscribe();
        SmsRequest request = new SmsRequest();
        request.setPhone(tel);
        // Either outcome only shows a toast; on error the countdown keeps running, so the user
        // must wait for it to end before asking again.
        EasyHttp.post("sendFindPasswordSMS")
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
                });
    }

    @Override
    protected void onDestroy() {
        // Disposing stops the countdown so its callbacks no longer change btn_yzm_get after the
        // activity is destroyed. The null check covers a screen closed before any code was
        // requested.
        if (mdDisposable != null) {
            mdDisposable.dispose();
        }
        super.onDestroy();
    }
}
