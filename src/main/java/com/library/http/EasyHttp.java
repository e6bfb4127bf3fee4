/*
 * Keeps process-wide HTTP settings in a lazily created singleton and builds one shared
 * OkHttpClient from them on first use. init stores the application for later context lookups.
 * setCookieStore and debug discard any built client, so the next getOkHttpClient call rebuilds it
 * with the new settings. Every read and write of the instance fields is synchronized on the
 * instance; post and downLoad only create the request objects.
 */
package com.library.http;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.library.http.cookie.CookieManger;
import com.library.http.request.DownloadRequest;
import com.library.http.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Entry point of the HTTP layer: one OkHttpClient sharing the cookie store, the base URL for
 * post requests, and absolute-URL downloads.
 */
public class EasyHttp {

    /**
     * Set by init; getContext returns null until init has run.
     */
    private static Application sContext;
    private static EasyHttp sInstance;

    private String baseUrl = "";
    private CookieManger cookieJar;
    private String tag = "EasyHttp";
    private boolean debug;
    private OkHttpClient okHttpClient;

    public static void init(Application app) {
        sContext = app;
    }

    public static Context getContext() {
        return sContext;
    }

    public static synchronized EasyHttp getInstance() {
        if (sInstance == null) {
            sInstance = new EasyHttp();
        }
        return sInstance;
    }

    public synchronized EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public synchronized EasyHttp setCookieStore(CookieManger cookieJar) {
        this.cookieJar = cookieJar;
        // Clearing the client forces a rebuild with the new jar; a client that was already handed
        // out keeps the settings it was built with.
        okHttpClient = null;
        return this;
    }

    public synchronized EasyHttp debug(String tag, boolean debug) {
        this.tag = tag;
        this.debug = debug;
        okHttpClient = null;
        return this;
    }

    public static String getBaseUrl() {
        // Locks the same monitor as the synchronized setters, so a value set on another thread is
        // visible here.
        synchronized (getInstance()) {
            return getInstance().baseUrl;
        }
    }

    public static CookieManger getCookieJar() {
        synchronized (getInstance()) {
            return getInstance().cookieJar;
        }
    }

    public static OkHttpClient getOkHttpClient() {
        EasyHttp http = getInstance();
        synchronized (http) {
            // Built at most once per configuration: later calls return the cached client until a
            // setter clears it.
            if (http.okHttpClient == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS);
                if (http.cookieJar != null) {
                    builder.cookieJar(http.cookieJar);
                }
                // The logging interceptor exists only in debug mode; it logs the method, the URL
                // and the status code, such as 200, after the response arrives and returns the
                // response unchanged.
                if (http.debug) {
                    // Copied into a local so that the interceptor keeps the tag that was in effect
                    // when the client was built.
                    final String logTag = http.tag;
                    builder.addInterceptor(chain -> {
                        Request request = chain.request();
                        // If proceed throws, nothing is logged and the failure goes on to the
                        // caller.
                        Response response = chain.proceed(request);
                        Log.d(logTag, request.method() + " " + request.url() + " -> " + response.code());
                        return response;
                    });
                }
                http.okHttpClient = builder.build();
            }
            return http.okHttpClient;
        }
    }

    /**
     * A POST to the base URL followed by relativeUrl (e.g. "goods/list").
     */
    public static PostRequest post(String relativeUrl) {
        return new PostRequest(relativeUrl);
    }

    /**
     * A GET of an absolute URL, saved to the app's download folder.
     */
    public static DownloadRequest downLoad(String absoluteUrl) {
        return new DownloadRequest(absoluteUrl);
    }
}
