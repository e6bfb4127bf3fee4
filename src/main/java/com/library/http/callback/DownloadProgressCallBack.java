package com.library.http.callback;

import com.library.http.exception.ApiException;

/**
 * Download events, all on the main thread. contentLength is -1 when the server does not send it.
 */
public abstract class DownloadProgressCallBack<T> {

    public abstract void onStart();

    public abstract void onError(ApiException e);

    public abstract void update(long bytesRead, long contentLength, boolean done);

    public abstract void onComplete(String savedPath);
}
