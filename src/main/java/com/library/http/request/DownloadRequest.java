/*
 * Streams the body of an HTTP GET to a file on the io scheduler and reports start, progress, the
 * saved path or an error on the main thread. The emitter pushes progress as long[]{read, total,
 * done} and finally the path as a String, and the observer tells the two apart by type. Disposing
 * the returned Disposable cancels the OkHttp call.
 */
package com.library.http.request;

import android.content.Context;
import android.os.Environment;

import com.library.http.EasyHttp;
import com.library.http.callback.DownloadProgressCallBack;
import com.library.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A GET of an absolute URL saved as saveName in the app's external download folder (the cache
 * folder when there is none).
 */
public class DownloadRequest {

    private final String url;
    /**
     * Must be set before execute: new File with a null child throws, and that reaches the caller
     * as onError.
     */
    private String saveName;

    public DownloadRequest(String absoluteUrl) {
        this.url = absoluteUrl;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    /**
     * onStart at once; update (about once per percent) and then onComplete with the saved path,
     * or onError, on the main thread. A failed download leaves no file.
     */
    public <T> Disposable execute(final DownloadProgressCallBack<T> callBack) {
        callBack.onStart();
        return Observable.create(emitter -> {
            File file = null;
            try {
                Call call = EasyHttp.getOkHttpClient().newCall(new Request.Builder().url(url).build());
                // Cancelling makes the blocking call fail with an IOException; once the
                // subscription is disposed, tryOnError drops that error, but the partial file is
                // still deleted.
                emitter.setCancellable(call::cancel);
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        throw new ApiException(PostRequest.ERROR_HTTP, "下载失败(" + response.code() + ")");
                    }
                    // file is assigned before the output stream opens, so any later failure,
                    // including a failed write, makes the catch delete it; an HTTP error leaves it
                    // null.
                    file = new File(downloadDir(), saveName);
                    ResponseBody body = response.body();
                    long total = body.contentLength();
                    long read = 0;
                    long lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            // With a known length, percent runs 0..100 and an update goes out only
                            // when it changes. For 20000 bytes read as 8192, 8192 and 3616,
                            // updates go out at 40 and 81, and the last read is skipped because
                            // read equals total. With no length (total -1 or 0), percent is the
                            // byte count, so every read is reported.
                            long percent = total > 0 ? read * 100 / total : read;
                            if (percent != lastPercent && read != total) {
                                lastPercent = percent;
                                emitter.onNext(new long[]{read, total, 0});
                            }
                        }
                    }
                    // The single done update, with total replaced by read when the length was
                    // unknown; an empty body skips it and goes straight to the path.
                    if (read > 0) {
                        emitter.onNext(new long[]{read, total > 0 ? total : read, 1});
                    }
                }
                emitter.onNext(file.getAbsolutePath());
                emitter.onComplete();
            } catch (Throwable e) {
                if (file != null) {
                    file.delete();
                }
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object event) {
                        if (event instanceof long[]) {
                            long[] progress = (long[]) event;
                            callBack.update(progress[0], progress[1], progress[2] == 1);
                        } else {
                            // Only the path arrives as a non-array event, so the cast holds and
                            // the observer's own onComplete has nothing left to do.
                            callBack.onComplete((String) event);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(PostRequest.toApiException(e));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * getExternalFilesDir returns null when external storage is unavailable; the result of mkdirs
     * is ignored, so a directory that cannot be made shows up as a FileOutputStream failure.
     */
    private static File downloadDir() {
        Context context = EasyHttp.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }
}
