/*
 * Fragment counterpart of BaseActivity: toasts, the waiting dialog and bound subscriptions go
 * through this fragment's own UiHelper, which releases them in onDestroy, and the start helpers
 * build their intents from the host activity.
 */
package com.library.baseUi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import io.reactivex.disposables.Disposable;

public class BaseFragment extends Fragment {

    private final UiHelper uiHelper = new UiHelper();

    @Override
    public void onDestroy() {
        uiHelper.destroy();
        super.onDestroy();
    }

    /**
     * Disposed when this fragment is destroyed.
     */
    public void bindDisposable(Disposable disposable) {
        uiHelper.bindDisposable(disposable);
    }

    public void showToast(String content) {
        // getActivity() is null once the fragment is detached; UiHelper then ignores the toast,
        // and startWaitingDialog does the same.
        uiHelper.showToast(getActivity(), content);
    }

    public void startWaitingDialog() {
        uiHelper.startWaitingDialog(getActivity());
    }

    public void dismissWaitingDialog() {
        uiHelper.dismissWaitingDialog();
    }

    public void startActivity(Class<?> cls) {
        // Call only while attached, because both the intent and Fragment.startActivity rely on the
        // host activity.
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * The bundle's entries become the intent's extras.
     */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
