package com.app.changjiangchuan;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.greendao.DaoManager;
import com.app.changjiangchuan.user.LoginActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.ApiServer;

/**
 * Starts the API server's replacement in-process and points the app at it (the "api.baseUrl"
 * setting App reads) before Robolectric creates the Application.
 */
public abstract class StubServerTest {

    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.baseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Robolectric's clock starts again with each test; the app's tap guard must too. */
    @Before
    public void resetTapGuard() throws Exception {
        java.lang.reflect.Field instance = Utils.class.getDeclaredField("utils");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the condition holds: requests answer on background threads. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a field of the screen. */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps a view; the clock moves on first so that the app's double-tap guard lets it through. */
    protected static void tap(Activity activity, int id) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Posts a form to the stub server directly, outside the app's session. */
    protected static void post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        connection.getInputStream().close();
    }

    /** An account made on the server, as a person who registered earlier would have. */
    protected static void registerOnServer(String phone, String password) throws Exception {
        post("sendRegisterSMS", "phone", phone);
        post("register", "phone", phone, "code", server.smsCode(phone), "pwd", password,
                "name", "张三", "mtype", "个人");
    }

    /** Registers the phone on the server and logs in through the app's login screen. */
    protected static void loginAs(String phone) throws Exception {
        registerOnServer(phone, "pw" + phone);
        App.getInstance().setLogin(false);
        Activity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.text_tel, phone);
        type(login, R.id.text_password, "pw" + phone);
        tap(login, R.id.btn_login);
        await(() -> App.getInstance().isLogin());
    }

    /** Stores the server's dictionaries as the app's start-up sync does. */
    protected static void syncDictionaries() throws Exception {
        AtomicReference<List<Dictionary>> dicts = new AtomicReference<>();
        EasyHttp.post("sysDict/dicts").execute(new SimpleCallBack<List<Dictionary>>() {
            @Override
            public void onError(ApiException e) {
                throw new AssertionError(e.getMessage());
            }

            @Override
            public void onSuccess(List<Dictionary> list) {
                dicts.set(list);
            }
        });
        await(() -> dicts.get() != null);
        DaoManager.getInstance().getDaoSession().getDictionaryDao().insertInTx(dicts.get());
    }
}
