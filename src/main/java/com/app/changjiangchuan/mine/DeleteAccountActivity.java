package com.app.changjiangchuan.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.user.LoginActivity;
import com.library.http.EasyHttp;
import com.library.utils.AppActivityStackUtils;
import com.library.utils.PreferencesUtils;

/**
 * Account deletion screen. One submit control opens a confirmation dialog, and confirming it runs
 * submit. submit clears the local session data and starts the login screen.
 */
public class DeleteAccountActivity extends BaseBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        init();
    }

    private void init() {
        initView();

    }

    private void initView() {
        setTitleText("账号注销");
        ((TextView) findViewById(R.id.text_submit)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_submit:
                // Taps that the utility reports as fast repeats are dropped, so repeated quick
                // taps do not open stacked dialogs.
                if (Utils.getInstance().isFastClick()) return;
                showConfirmDialog();
                break;
        }
    }

    private void showConfirmDialog() {
       // The confirming action sits on the negative button. The positive button has a null
       // listener, so pressing it only dismisses the dialog.
       new  AlertDialog.Builder(this).setMessage("确认立即注销示例平台账号？")
               .setNegativeButton("确认注销", new DialogInterface.OnClickListener() {
                   @Override
                   public void onClick(DialogInterface dialog, int which) {
                       submit();
                   }
               }).setPositiveButton("再考虑一下", null).create().show();
    }

    // Logs the user out locally and returns to the login screen
    private void submit() {
        showToast("您的注销申请已提交");
        // The login screen is started with request code 1 first. Cookies, the login flag and the
        // saved user and pwd preferences are then reset, and the stack utility's exit call runs
        // last.
        startActivityForResult(new Intent(this, LoginActivity.class), 1);
        EasyHttp.getCookieJar().removeAll();
        App.getInstance().setLogin(false);
        // Saved credentials are overwritten with empty strings rather than removed.
        PreferencesUtils.putString(App.getInstance(), "user", "");
        PreferencesUtils.putString(App.getInstance(), "pwd", "");
        AppActivityStackUtils.getInstance().exit();
    }

}
