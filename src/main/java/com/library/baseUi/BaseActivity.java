/*
 * Base activity that puts each instance in the app-wide activity stack for its lifetime and hands
 * toasts, the waiting dialog and RxJava subscriptions to a per-activity UiHelper, which releases
 * them on destroy. It also provides helpers for starting activities with optional extras, checking
 * and requesting runtime permissions, copying text to the clipboard and picking a date.
 */
package com.library.baseUi;

import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.library.utils.AppActivityStackUtils;
import com.library.utils.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;

import io.reactivex.disposables.Disposable;

public class BaseActivity extends AppCompatActivity {

    /**
     * One helper per activity, so its subscriptions and dialog are tied to this instance alone.
     */
    private final UiHelper uiHelper = new UiHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added after super.onCreate, so the stack holds the activity from creation until
        // onDestroy removes it.
        AppActivityStackUtils.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are disposed and the waiting dialog closed before the activity leaves the
        // stack and before super tears down its window, so late results no longer reach a
        // destroyed screen.
        uiHelper.destroy();
        AppActivityStackUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Disposed when this activity is destroyed.
     */
    public void bindDisposable(Disposable disposable) {
        uiHelper.bindDisposable(disposable);
    }

    public void showToast(String content) {
        uiHelper.showToast(this, content);
    }

    public void startWaitingDialog() {
        uiHelper.startWaitingDialog(this);
    }

    public void dismissWaitingDialog() {
        uiHelper.dismissWaitingDialog();
    }

    public void startActivity(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }

    /**
     * The bundle's entries become the intent's extras.
     */
    public void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * True when every permission is granted; a null or empty array counts as granted.
     */
    public boolean checkPermissions(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            // Stops at the first permission that is not granted: for a two-item array whose first
            // entry is denied, it returns false without checking the second.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Explains why the permissions are needed; "允许" requests them with requestCode, so the
     * answer reaches onRequestPermissionsResult.
     */
    public void showPermissionDialog(String message, final String[] permissions, final int requestCode) {
        // The 取消 button only closes the dialog, so that choice makes no request and
        // onRequestPermissionsResult is not called.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("允许", (d, which) ->
                        ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode))
                .create();
        // Not cancelable, so neither the back key nor an outside touch can close it; the user has
        // to pick one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Puts text on the clipboard; false when there is no clipboard service.
     */
    public boolean copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        // The clip has no label, and it replaces whatever was on the clipboard before.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    /**
     * A date picker starting at current ("yyyy-MM-dd"), or at today when it is empty or does
     * not parse. The listener's month starts at 0.
     */
    public void showDateDialog(DatePickerDialog.OnDateSetListener listener, String current) {
        Calendar calendar = Calendar.getInstance();
        Date date = TextUtils.isEmpty(current) ? null
                : DateTimeUtils.formatDate(current, DateTimeUtils.DateFormat.YYYY_MM_DD);
        // A null result from the parse leaves the calendar at the current moment.
        if (date != null) {
            calendar.setTime(date);
        }
        // Calendar.MONTH is already zero-based, as DatePickerDialog expects, so the value needs no
        // adjustment.
        DatePickerDialog dialog = new DatePickerDialog(this, listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Both ways of cancelling are allowed, so the dialog can close without the listener ever
        // being called.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }
}
