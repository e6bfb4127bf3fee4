/*
 * Collects a phone number, name and 18-digit ID number and posts them to the identify/realName
 * endpoint for real-name verification. initView fills the locked phone field from the logged-in
 * user and shows the attempts left, which is MAX_TIMES minus the user's recorded count. A submit
 * tap passes a fast-click guard and then reaches submit. submit reads the remaining count back
 * from the screen and checks each field in order, stopping with a toast at the first failure.
 * Either response lowers the shown count and re-enables the button, and success also closes the
 * screen.
 */
package com.app.changjiangchuan.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.mine.model.NameAuthenticationRequest;
import com.app.changjiangchuan.user.model.User;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.utils.RegexUtils;

public class RealNameAuthenticationActivity extends BaseBarActivity {
    private EditText text_sjh_value, text_xm_value, text_sfzh_value;
    private TextView text_residue_times, text_submit;
    /**
     * Attempt cap; the count shown on screen is this value minus the count the user record holds.
     */
    private static final int MAX_TIMES = 3;     // 最大上限
    /**
     * Remaining attempts parsed from the label at submit time; the callbacks decrement it and
     * write it back to the label, so between submits the label holds the current value.
     */
    private int residue_times;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authentication);
        initView();
    }

    private void initView() {
        setTitleText("实名认证");
        text_sjh_value = findViewById(R.id.text_sjh_value);
        // The phone number comes only from the logged-in account and cannot be edited here.
        text_sjh_value.setEnabled(false);
        text_xm_value = findViewById(R.id.text_xm_value);
        text_sfzh_value = findViewById(R.id.text_sfzh_value);
        text_residue_times = findViewById(R.id.text_residue_times);
        text_submit = findViewById(R.id.text_submit);
        text_submit.setOnClickListener(this);

        // When nobody is logged in, or the user has no phone number, both the phone field and the
        // count label keep their layout defaults.
        if (App.getInstance().isLogin()) {
            User user = App.getInstance().getCurrentUser();
            String mobile = user != null ? user.getShouji() : null;
            if (user != null && !TextUtils.isEmpty(mobile)) {
                text_sjh_value.setText(mobile);
                // Clamped at zero so an over-used account never shows a negative count, e.g. 3 - 1
                // gives 2 and 3 - 5 gives 0.
                int times = Math.max(MAX_TIMES - user.getTimes(), 0);
                text_residue_times.setText(String.valueOf(times));
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_submit:
                // Taps that isFastClick reports as too quick are dropped, so repeated taps do not
                // send duplicate requests.
                if (Utils.getInstance().isFastClick()) return;
                submit();
                break;
        }

    }

    private void submit() {
        // The count is read from the label because that is where the callbacks store the
        // decremented value after each attempt.
        residue_times = Integer.parseInt(text_residue_times.getText().toString().trim());
        // With no attempts left the tap is ignored without any message.
        if (residue_times <= 0) {
            return;
        }

        String mobile = text_sjh_value.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) && RegexUtils.isMobileExact(mobile)) {
            Toast.makeText(this, "请填写手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!RegexUtils.isMobileSimple(mobile)) {
            Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        String realName = text_xm_value.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        String idCard = text_sfzh_value.getText().toString().trim();
        if (TextUtils.isEmpty(idCard) && RegexUtils.isIDCard18(idCard)) {
            Toast.makeText(this, "请填写您的真实身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request is built only after every field has passed, and only 18-digit ID numbers are
        // accepted.
        if (!RegexUtils.isIDCard18(idCard)) {
            Toast.makeText(this, "身份证号不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        NameAuthenticationRequest nameAuthenticationRequest = new NameAuthenticationRequest();
        nameAuthenticationRequest.setMobile(mobile);
        nameAuthenticationRequest.setRealName(realName);
        nameAuthenticationRequest.setIdCard(idCard);

        // Disabled until a response arrives so a second request cannot start; each callback
        // re-enables it.
        text_submit.setClickable(false);
        PostRequest postRequest = EasyHttp.post("identify/realName").params(nameAuthenticationRequest);
        bindDisposable(postRequest.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                text_submit.setClickable(true);
                // A failed attempt also uses up one try, so the label drops by one, e.g. from 2 to
                // 1.
                residue_times--;
                text_residue_times.setText(residue_times + "");
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                text_submit.setClickable(true);
                residue_times--;
                text_residue_times.setText(residue_times + "");

                showToast(s);
                // On success the server's message is shown and the screen closes.
                finish();
            }
        }));
    }
}
