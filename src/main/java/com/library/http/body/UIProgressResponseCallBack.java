package com.library.http.body;

/**
 * Upload progress of a multipart request, called on the main thread.
 */
public abstract class UIProgressResponseCallBack {

    public abstract void onUIResponseProgress(long bytesWritten, long contentLength, boolean done);
}
