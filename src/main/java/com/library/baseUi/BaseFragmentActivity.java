package com.library.baseUi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.library.utils.AppActivityStackUtils;

import io.reactivex.disposables.Disposable;

public class BaseFragmentActivity extends FragmentActivity {

    private final UiHelper uiHelper = new UiHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityStackUtils.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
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
}
