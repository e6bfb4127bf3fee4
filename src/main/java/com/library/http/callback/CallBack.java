package com.library.http.callback;

import com.library.http.exception.ApiException;

/**
 * Result of a post request. T, the type the response's data is converted to, is read from the
 * subclass's type argument, so subclasses must name it (e.g. new CallBack&lt;List&lt;X&gt;&gt;(){}).
 */
public abstract class CallBack<T> {

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
