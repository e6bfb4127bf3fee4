package com.app.changjiangchuan;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.greendao.DaoManager;
import com.app.changjiangchuan.photo.AddPhotoAdapter;
import com.app.changjiangchuan.user.LoginActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import stubs.server.ApiServer;

import static org.junit.Assert.assertEquals;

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

    /** Makes the next request to the path fail as a server error; answers whether it has. */
    protected static AtomicBoolean failNext(String path) {
        AtomicBoolean failed = new AtomicBoolean();
        ApiServer.Handler[] real = new ApiServer.Handler[1];
        real[0] = server.route(path, q -> {
            server.route(path, real[0]);
            failed.set(true);
            throw new ApiServer.ApiError(500, "服务器错误");
        });
        return failed;
    }

    /** Holds the server's answer to the path's next request until the returned latch is counted down. */
    protected static CountDownLatch holdNext(String path) {
        CountDownLatch release = new CountDownLatch(1);
        ApiServer.Handler[] real = new ApiServer.Handler[1];
        real[0] = server.route(path, q -> {
            server.route(path, real[0]);
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return real[0].handle(q);
        });
        return release;
    }

    /**
     * Scrolls to the list's last row while the path's next request fails, then binds that row
     * again, as a tap on the footer's retry would: the page that failed must come then. The list's
     * last row must not have been bound since its first page came (by laying out a list whose
     * rows all fit), as that asks for the next page before the failure is set up.
     */
    protected static void loadMoreAfterFailure(RecyclerView rows, String path) throws Exception {
        int before = rows.getAdapter().getItemCount();
        AtomicBoolean failed = failNext(path);
        row(rows, before - 1);
        await(failed::get);
        await(() -> {
            rows.getAdapter().notifyItemChanged(before - 1);
            layout(rows);
            return rows.getAdapter().getItemCount() > before;
        });
    }

    /**
     * Deletes the list's first row, then its second while the first delete's answer is held
     * back; each answer must remove its own row.
     */
    protected static void deleteTwoOverlapping(RecyclerView rows) throws Exception {
        int before = rows.getAdapter().getItemCount();
        CountDownLatch first = holdNext("arctinyDel");
        row(rows, 0).findViewById(R.id.text_del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        row(rows, 1).findViewById(R.id.text_del).performClick();
        first.countDown();
        await(() -> rows.getAdapter().getItemCount() == before - 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows.getAdapter().getItemCount() == before - 2);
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

    /** Posts a form to the stub server directly, outside the app's session, and answers the reply as text. */
    protected static String post(String path, String... keyValues) throws Exception {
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
        return new String(read(connection.getInputStream()), StandardCharsets.UTF_8);
    }

    /** All bytes of the stream, which is closed. */
    protected static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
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

    /** Posts in the app's session; answers the reply's data as text, fails on an error code. */
    protected static String call(String path, String... keyValues) throws Exception {
        return call(EasyHttp.post(path), keyValues);
    }

    /** Posts the request with these form fields in the app's session, as call(path, ...) does. */
    protected static String call(PostRequest request, String... keyValues) throws Exception {
        for (int i = 0; i < keyValues.length; i += 2) {
            request.params(keyValues[i], keyValues[i + 1]);
        }
        AtomicReference<Object> answer = new AtomicReference<>();
        request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                answer.set(e);
            }

            @Override
            public void onSuccess(String s) {
                answer.set(s);
            }
        });
        await(() -> answer.get() != null);
        if (answer.get() instanceof ApiException) {
            throw new AssertionError(((ApiException) answer.get()).getMessage());
        }
        return (String) answer.get();
    }

    /** Taps a view; the clock moves on first so that the app's double-tap guard lets it through. */
    protected static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a text view of the screen. */
    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of a text view inside the parent, or null for no parent. */
    protected static String text(View parent, int id) {
        return parent == null ? null : ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of a text view. */
    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Lays the view out at phone size so that a list's rows exist as views. */
    protected static <T extends View> T layout(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** The screen's list of this id, laid out so that its rows are its children. */
    protected static RecyclerView laidOut(Activity screen, int id) {
        return layout((RecyclerView) screen.findViewById(id));
    }

    /** The row's view, laid out (scrolled to) first, or null; binding the last row asks for the next page. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The content of the popup window shown last. */
    protected static View popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The screen that the given one started last, created and shown as the system would. */
    protected static Activity started(Activity from) throws Exception {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** Taps a view of the screen and shows the screen that the tap started. */
    protected static Activity open(Activity from, int id) throws Exception {
        return open(from, from.findViewById(id));
    }

    /** Taps the view and shows the screen that the tap started. */
    protected static Activity open(Activity from, View view) throws Exception {
        tap(view);
        return started(from);
    }

    /** Starts the screen the activity has just started, which must be this one. */
    protected static <T extends Activity> ActivityController<T> start(Activity from, Class<T> screen) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The screen the activity has just started, which must be this one, shown. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        return start(from, screen).get();
    }

    /** Hands a finished screen's result to the screen that started it. */
    protected static void giveBack(Activity to, Activity from) {
        Shadows.shadowOf(to).receiveResult(from.getIntent(), Shadows.shadowOf(from).getResultCode(),
                Shadows.shadowOf(from).getResultIntent());
    }

    /** How many server photos the edit form holds copies of, ready to be sent again. */
    protected static int serverPhotosLoaded(AddPhotoAdapter adapter) throws Exception {
        Map<?, ?> streams = adapter.getInputStreamHashMap();
        for (Object stream : streams.values()) {
            ((InputStream) stream).close();
        }
        return streams.size();
    }

    /** A declared field of the object's class, made accessible. */
    protected static Field field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The value of a declared field of the object's class. */
    @SuppressWarnings("unchecked")
    protected static <T> T get(Object owner, String name) throws Exception {
        return (T) field(owner, name).get(owner);
    }

    /** A content provider of the device that only answers queries; it changes nothing. */
    protected abstract static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
