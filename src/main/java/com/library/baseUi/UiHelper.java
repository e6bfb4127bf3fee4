package com.library.baseUi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * What BaseActivity, BaseFragmentActivity and BaseFragment share: bound subscriptions, one
 * reused Toast and one waiting dialog.
 */
class UiHelper {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private ProcessDialog waitDialog;
    private Toast toast;

    void bindDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Empty text is ignored; a new text replaces the one shown.
     */
    void showToast(Context context, String content) {
        if (context == null || TextUtils.isEmpty(content)) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

    void startWaitingDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new ProcessDialog(activity, "", false);
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    /**
     * Safe to call any number of times, also while the activity is going away.
     */
    void dismissWaitingDialog() {
        if (waitDialog != null) {
            try {
                waitDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window is already gone with its activity.
            }
            waitDialog = null;
        }
    }

    void destroy() {
        disposables.clear();
        dismissWaitingDialog();
    }
}
