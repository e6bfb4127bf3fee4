package com.library.http.callback;

/**
 * A CallBack that needs only onError and onSuccess.
 */
public abstract class SimpleCallBack<T> extends CallBack<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onCompleted() {
    }
}
