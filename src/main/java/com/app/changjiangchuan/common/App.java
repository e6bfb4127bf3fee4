/*
 * Application subclass that publishes itself through a static instance on creation and then runs
 * one-time global setup in order: crash handler, HTTP client with base URL and cookie store,
 * DaoManager, an Rx error handler, xUtils, and last the consent-gated SDKs. initSDK is public and
 * can be called again after the stored agreement flag becomes true; until then it sets up nothing.
 * The object also holds login state, the current user and a token in memory for the rest of the
 * app.
 */
package com.app.changjiangchuan.common;

import android.app.Application;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;
import com.app.changjiangchuan.greendao.DaoManager;
import com.app.changjiangchuan.user.model.User;
import com.library.http.EasyHttp;
import com.library.http.cookie.CookieManger;
import com.library.utils.AppActivityStackUtils;
import com.library.utils.PreferencesUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashMap;

import org.xutils.x;

public class App extends Application {

    private static final String JCHAT_CONFIGS = "JChat_configs";
    /**
     * Set only in onCreate, so getInstance returns null before the application object has been
     * created.
     */
    private static App instance;

    /**
     * Session state lives only in these fields, so it is lost when the process ends unless it is
     * stored elsewhere.
     */
    private boolean isLogin;
    private User user;
    private String token;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede init, which passes instance to EasyHttp, CookieManger and DaoManager; in
        // the other order they would receive null.
        instance = this;
        init();
    }

    public static App getInstance() {
        return instance;
    }

    private void init() {
        // Replaces the default handler and never delegates to it, so an uncaught exception is
        // logged and exits the activity stack without the usual crash dialog.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            Log.e("cjcyw", "uncaught exception in " + t.getName(), e);
            AppActivityStackUtils.getInstance().exit();
        });

        // EasyHttp is initialised before getInstance is configured, since the chained setters act
        // on that initialised client.
        EasyHttp.init(instance);
        // The base URL comes from the api.baseUrl system property, falling back to the given
        // default when the property is unset.
        EasyHttp.getInstance().setBaseUrl(System.getProperty("api.baseUrl", "https://api.example/app/"))
                .setCookieStore(new CookieManger(instance))
                .debug("EasyHttp", false);
        DaoManager.getInstance().init(instance);
        DaoManager.getInstance().setDebug(false);

        // Swallow undeliverable Rx errors
        RxJavaPlugins.setErrorHandler(e -> {
        });

        x.Ext.init(this);
        x.Ext.setDebug(false);

        // Runs after HTTP, database and xUtils setup, so the gated SDKs start on an already
        // configured app.
        initSDK();
    }

    public void initSDK() {
        // The agreement preference defaults to false, so on a first launch, or whenever it was
        // never stored, nothing in this block runs.
        if (PreferencesUtils.getBoolean(this, "agreement", false)) {
            // Both privacy calls go to the location SDK before anything else in the block.
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, true);

            initTbs();
            // The API object is local, so nothing keeps it after registration; later code must
            // create its own.
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
            msgApi.registerApp("YOUR_WX_APP_ID");
        }
    }

    /**
     * Passes the speedy classloader and dexloader service settings to QbSdk before
     * initX5Environment starts loading the core.
     */
    private void initTbs() {
        // TBS X5内核
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.e("cjcyw", "加载X5内核是否成功:" + b);
            }

            @Override
            public void onCoreInitFinished() {
            }
        });
    }

    /**
     * setLogin, setUser and setToken are independent, so callers must keep login state, user and
     * token consistent with each other.
     */
    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public User getCurrentUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
