/*
 * Hosts the app's bottom tab bar, switching three fragments in one container and sending the
 * publish and message tabs to a popup and to MapActivity. On creation it also starts background
 * requests. One compares the server's app version with the installed one; if the server's is
 * newer, it downloads an APK, checks that the APK has this app's package name and signatures,
 * records it and offers to install it. Another reloads the local dictionary table when the
 * server's dictionary version differs from the stored one. Login broadcasts and activity results
 * are passed on to whichever fragments exist, and back must be pressed twice within two seconds to
 * leave.
 */
package com.app.changjiangchuan.home;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.dictionary.DictionaryManager;
import com.app.changjiangchuan.greendao.DaoManager;
import com.app.changjiangchuan.home.model.CheckVersionRequest;
import com.app.changjiangchuan.home.model.DownloadModel;
import com.app.changjiangchuan.map.MapActivity;
import com.app.changjiangchuan.mine.MineFragment;
import com.library.baseUi.BaseActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.DownloadProgressCallBack;
import com.library.http.callback.SimpleCallBack;
import com.library.http.exception.ApiException;
import com.library.utils.PreferencesUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/****
 * 首页
 *
 */

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code used both for the storage request after a newer version is found and for the
     * location request that the message tab passes to showPermissionDialog.
     */
    private static final int ACTION_REQUEST_PERMISSIONS = 0x001;
    private static final String PACKAGE_URL_SCHEME = "package:";
    /**
     * Storage write permission, requested once checkVersion finds a newer version, unless
     * checkPermissions already reports it granted.
     */
    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private ImageView img_home, img_search, img_publish, img_message, img_mine;
    private ImageView img_message_status;  //未读消息状态
    private TextView text_home, text_search, text_publish, text_message, text_mine;

    /**
     * Created lazily by showFragment, or restored by tag in init; stays null until one of these
     * happens, which is why hideAllFragment and onActivityResult check for null.
     */
    private MainFragment mainFragment;
    private SearchFragment searchFragment;
    private MineFragment mineFragment;

    private LinearLayout layout_zhuye, layout_sousuo, layout_fabu, layout_wode;
    private ConstraintLayout layout_message;

    /**
     * Set from the version endpoint's reply and saved with the download record.
     */
    private String versionName; //版本号
    /**
     * Path of the last downloaded APK that passed isSignedAsThisApp; this is what the install
     * button hands to Utils.install.
     */
    private String downloadPath; //下载路径

    /**
     * True for two seconds after a first back press, and a second press in that window exits; a
     * Timer thread sets it back to false.
     */
    private Boolean isExit = false;

    /**
     * Dictionary version reported by the server, kept so that downloadDictionary can store it as
     * the version row after it replaces the dictionary.
     */
    private String dicVersion;



    /**
     * Registered in init and unregistered in onDestroy.
     */
    private LoginReceiver loginReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        init();
    }

    /**
     * initView must run before showFragment, because showFragment sets selection on the tab views
     * that initView binds. The network requests only start here and finish later on their
     * callbacks.
     */
    private void init() {

        checkVersion();

        // Lets a login-success broadcast from another screen reach the fragments through
        // LoginReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("intent.login.success");
        loginReceiver = new LoginReceiver();
        registerReceiver(loginReceiver,filter);

        initDictionary();

        // Tabs the fragment manager has restored are shown again, not added a second time.
        mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("main");
        searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag("search");
        mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("mine");
        initView();
        showFragment(R.id.layout_home);

        // The upgrade flag asks for a restart; showRestartAppDialog clears it only when the user
        // accepts.
        if (PreferencesUtils.getBoolean(this, "upgrade", false)) {
            showRestartAppDialog();
        }

        // Shows the agreement popup only if the agreement has not been accepted yet.
        showAgreementPopupWindow();

    }

    private void initView() {
        img_home = (ImageView) findViewById(R.id.img_home);
        text_home = (TextView) findViewById(R.id.text_home);

        img_search = (ImageView) findViewById(R.id.img_search);
        text_search = (TextView) findViewById(R.id.text_search);

        img_publish = (ImageView) findViewById(R.id.img_publish);
        text_publish = (TextView) findViewById(R.id.text_publish);

        img_message = (ImageView) findViewById(R.id.img_message);
        img_message_status = (ImageView) findViewById(R.id.img_message_status);
        text_message = (TextView) findViewById(R.id.text_message);

        img_mine = (ImageView) findViewById(R.id.img_mine);
        text_mine = (TextView) findViewById(R.id.text_mine);

        layout_zhuye = (LinearLayout) findViewById(R.id.layout_home);
        layout_sousuo = (LinearLayout) findViewById(R.id.layout_search);
        layout_fabu = (LinearLayout) findViewById(R.id.layout_publish);
        layout_message = (ConstraintLayout) findViewById(R.id.layout_message);
        layout_wode = (LinearLayout) findViewById(R.id.layout_mine);

        layout_zhuye.setOnClickListener(this);
        layout_sousuo.setOnClickListener(this);
        layout_fabu.setOnClickListener(this);
        layout_message.setOnClickListener(this);
        layout_wode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab layout passes its own id to showFragment.
        switch (v.getId()) {
            case R.id.layout_home:
            case R.id.layout_search:
            case R.id.layout_publish:
            case R.id.layout_message:
            case R.id.layout_mine:
                showFragment(v.getId());
                break;
            case R.id.text_publish:
                if(App.getInstance().isLogin()){
                    showPopupWindow();
                }else {
                    Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * Clears every tab's highlight, queues hides for all existing fragments in one transaction,
     * then highlights and shows the chosen tab. A fragment is added once, under the tag that init
     * looks it up by, and is only hidden or shown after that, so its state survives tab switches.
     * For the publish and message tabs the transaction is never committed, so the fragment already
     * on screen stays visible. Publish only opens the popup and leaves no tab highlighted; message
     * highlights itself and opens MapActivity.
     */
    public void showFragment(int id) {
        ClearSelected();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //隐藏所有Fragment
        hideAllFragment(transaction);
        ClearSelected();
        switch (id) {
            case R.id.layout_home:
                img_home.setSelected(true);
                text_home.setSelected(true);
                if (mainFragment == null) {
                    mainFragment = new MainFragment();
                    transaction.add(R.id.layout_content, mainFragment, "main");
                } else {
                    transaction.show(mainFragment);
                }
                transaction.commit();
                break;
            case R.id.layout_search:
                img_search.setSelected(true);
                text_search.setSelected(true);
                if (searchFragment == null) {
                    searchFragment = new SearchFragment();
                    transaction.add(R.id.layout_content, searchFragment, "search");
                } else {
                    transaction.show(searchFragment);
                }
                transaction.commit();
                break;
            case R.id.layout_publish:
               showPopupWindow();
                break;
            case R.id.layout_message:
                img_message.setSelected(true);
                text_message.setSelected(true);
                // The map needs the agreement accepted first, then coarse location granted. If
                // either is missing, its prompt is shown and the method returns without opening
                // the map.
                if (!PreferencesUtils.getBoolean(MainActivity.this, "agreement", false)) {
                    showAgreementPopupWindow();
                    return;
                } else {
                    String[] perms = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
                    if (!checkPermissions(perms)) {
                        showPermissionDialog("申请开启您的位置权限，以便向您推荐附近的船舶", perms, ACTION_REQUEST_PERMISSIONS);
                        return;
                    }
                }

                startActivity(this,MapActivity.class);
                break;
            case R.id.layout_mine:
                img_mine.setSelected(true);
                text_mine.setSelected(true);
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    transaction.add(R.id.layout_content, mineFragment, "mine");
                } else {
                    transaction.show(mineFragment);
                }
                transaction.commit();
                break;
        }
    }

    /**
     * Only adds hide operations to the caller's transaction, so nothing changes until the caller
     * commits it. Null fragments have not been created yet and are skipped.
     */
    public void hideAllFragment(FragmentTransaction transaction) {
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (searchFragment != null) {
            transaction.hide(searchFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }


    /**
     * Resets all five tab icons and labels to unselected, so at most one tab shows as highlighted
     * after showFragment selects its own.
     */
    public void ClearSelected() {
        img_home.setSelected(false);
        text_home.setSelected(false);

        img_search.setSelected(false);
        text_search.setSelected(false);

        img_publish.setSelected(false);
        text_publish.setSelected(false);

        img_message.setSelected(false);
        text_message.setSelected(false);

        img_mine.setSelected(false);
        text_mine.setSelected(false);
    }

    /**
     * 弹出发布窗口
     */
    private void showPopupWindow() {
        // The publish label is passed only to supply the window; with NO_GRAVITY and 0,0 the popup
        // is placed at the window's top-left.
        final PublishPopupWindow popupWindow = new PublishPopupWindow(this);
        popupWindow.showAtLocation(text_publish, Gravity.NO_GRAVITY, 0, 0);
    }


    /**
     * Asks the server for its dictionary version and downloads the full dictionary when no version
     * row is stored or the stored value differs. For example, stored "3" and server "4" triggers a
     * download, while stored "4" keeps the local copy.
     */
    private void initDictionary(){
        bindDisposable(EasyHttp.post("version").execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                // Saved before downloadDictionary runs, because that method writes this value as
                // the new version row.
                dicVersion = s;
                List<Dictionary> dictionaryList =  DictionaryManager.getInstance().getDictionaryVersion();
                if(dictionaryList == null || dictionaryList.size() == 0){
                    downloadDictionary();
                    return;
                }else {
                    String v = dictionaryList.get(0).getValue();
                    if(!dicVersion.equals(v)){
                        downloadDictionary();
                        return;
                    }
                }
            }
        }));
    }

    /**
     * Replaces the whole local dictionary table with the server's list, then writes a row of type
     * "version" holding dicVersion. A null or empty reply leaves the old table and the old version
     * row as they were, so the next launch compares again and asks for the download again.
     */
    private void downloadDictionary(){
        bindDisposable(EasyHttp.post("sysDict/dicts").execute(new SimpleCallBack<List<Dictionary>>() {

            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(List<Dictionary> dictionaryList) {
                if(dictionaryList == null || dictionaryList.size() <=0) return;
                // deleteAll also removes the previous version row, which is written back below
                // only after the new entries are in.
                DaoManager.getInstance().getDaoSession().getDictionaryDao().deleteAll();
                DaoManager.getInstance().getDaoSession().getDictionaryDao().insertOrReplaceInTx(dictionaryList);
                Dictionary dictionary = new Dictionary();
                dictionary.setType("version");
                dictionary.setValue(dicVersion);
                DaoManager.getInstance().getDaoSession().getDictionaryDao().insertOrReplace(dictionary);

            }
        }));
    }


    /**
     * 版本更新
     */
    private void checkVersion() {
        final CheckVersionRequest request = new CheckVersionRequest();
        bindDisposable(EasyHttp.post("androidappversion").params(request).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {

            }

            @Override
            public void onSuccess(String s) {
                // Kept for the download record written when the APK finishes.
                versionName = s;
                // Compared part by part, a longer number being the larger, so "1.10.0" is newer
                // than "1.9.0".
                String[] newest = s.split("\\."), own = Utils.getInstance().getVesrsionName(MainActivity.this).split("\\.");
                // A positive result means the server's version is newer. A part missing on one
                // side counts as an empty string, so "2.0.1" against "2.0" compares "1" with ""
                // and the server wins on length. Parts of equal length fall back to string order,
                // which for digits matches numeric order.
                int compareResult = 0;
                for (int i = 0; compareResult == 0 && i < Math.max(newest.length, own.length); i++) {
                    String a = i < newest.length ? newest[i] : "", b = i < own.length ? own[i] : "";
                    compareResult = a.length() != b.length() ? a.length() - b.length() : a.compareTo(b);
                }
                // Only a strictly newer version starts the download; an equal or older one does
                // nothing. The storage permission is requested after the download has started.
                if (compareResult > 0) {
                    downloadApk();
                    if (!checkPermissions(NEEDED_PERMISSIONS)) {
                        ActivityCompat.requestPermissions(MainActivity.this, NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
                    }
                }
            }
        }));
    }


    /**
     * Downloads app.apk from the base URL in the api.baseUrl system property, falling back to the
     * built-in host when it is unset, and saves the file as cjcyw.apk.
     */
    private void downloadApk() {
        bindDisposable(EasyHttp.downLoad(System.getProperty("api.baseUrl", "http://www.shipping.example/") + "app.apk")
                .saveName("cjcyw.apk")
                .execute(new DownloadProgressCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void update(long progress, long total, boolean done) {
                        long schedule = progress * 100 / total;

                    }

                    @Override
                    public void onComplete(String path) {
                        // The file is recorded and offered for install only if the path is
                        // non-empty and isSignedAsThisApp accepts it.
                        if (!TextUtils.isEmpty(path) && isSignedAsThisApp(path)) {
                            downloadPath = path;
                            DownloadModel downloadModel = new DownloadModel();
                            downloadModel.setDownloadPath(downloadPath);
                            downloadModel.setVersionName(versionName);
                            //删除之前的下载记录
                            DaoManager.getInstance().getDaoSession().getDownloadModelDao().deleteAll();
                            // After this, at most one download record exists, pairing the path
                            // with the version it came from.
                            DaoManager.getInstance().getDaoSession().getDownloadModelDao().insertOrReplace(downloadModel);
                            showUpdateAppDialog();
                        }
                    }

                }));
    }

    /**
     * Accepts the archive only when it parses, declares this app's package name and has a
     * signature array equal, element by element and in order, to the installed app's. Any
     * exception while parsing or looking up counts as a rejection.
     */
    private boolean isSignedAsThisApp(String apkPath) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] own = installed.signatures;
            return own != null && own.length > 0 && Arrays.equals(archive.signatures, own);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Cancel keeps the download record; install deletes it first and then hands downloadPath to
     * Utils.install.
     */
    private void showUpdateAppDialog() {
        new AlertDialog.Builder(this)
                .setMessage("发现新版本，是否安装？")
                .setNegativeButton("取消", null)
                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DaoManager.getInstance().getDaoSession().getDownloadModelDao().deleteAll();
                        Utils.getInstance().install(MainActivity.this, downloadPath);

                    }
                })
                .create().show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press goes to exitBy2Click; the method returns false for all keys.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * A first press opens a two-second window with a Timer, and a second press inside it marks the
     * user logged out and finishes the activity. For example, presses 1.5 s apart exit, while
     * presses 2.5 s apart only show the toast twice.
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            App.getInstance().setLogin(false);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each fragment that has been created gets every result, in the order main, mine, search.
        if (mainFragment != null) {
            mainFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mineFragment != null) {
            mineFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (searchFragment != null) {
            searchFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver is not registered; the exception is swallowed
        // so that super.onDestroy still runs.
        try {
            unregisterReceiver(loginReceiver);
        }catch (Exception e){

        }
        super.onDestroy();
    }


    /**
     * Turns the login-success broadcast into a synthetic activity result with request code 1,
     * result code 10000 and null data, so the fragments handle it through onActivityResult.
     */
    class LoginReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action){
                case "intent.login.success":
                    onActivityResult(1,10000,null);
                    break;
                default:
                    break;
            }
        }
    }


    private void showPermissionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("为了保障您正常，安全地使用长江船运网服务，请您允许我们获取您手机存储、相机、电话、位置、通讯录相关权限。")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse(PACKAGE_URL_SCHEME + getPackageName());
                        intent.setData(uri);
                        MainActivity.this.startActivityForResult(intent, 10001);
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Clears the upgrade flag before restarting so the dialog does not come back on the next
     * launch. Cancel leaves the flag set, so the dialog appears again the next time MainActivity
     * is created.
     */
    private void showRestartAppDialog() {
        new AlertDialog.Builder(this)
                .setMessage("发现新版本，应用需要重启！")
                .setNegativeButton("取消", null)
                .setPositiveButton("立即重启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferencesUtils.putBoolean(MainActivity.this, "upgrade", false);
                        restartApp();
                    }
                })
                .create().show();
    }


    /**
     * Schedules the launcher intent one second ahead with AlarmManager and then ends the current
     * process, so the alarm starts the app in a fresh process. The REBOOT extra marks the
     * relaunch.
     */
    private void restartApp() {
        // Application restart code.
        Intent intent = getBaseContext().getPackageManager().
                getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.putExtra("REBOOT", "reboot");
        int pendingIntentId = 0; // Pseudo-unique ID.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(getApplicationContext(), pendingIntentId,
                        intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        int restartDelay = 1000; // Milliseconds (1 seconds).
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + restartDelay,
                pendingIntent);

        // Kill the application.
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * Posted to the decor view so the popup appears after the current layout pass, once the anchor
     * view is attached to a window, which showAtLocation needs. Nothing happens once the agreement
     * flag is true.
     */
    private void showAgreementPopupWindow() {
        if (!PreferencesUtils.getBoolean(this, "agreement", false)) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    AgreementPopupWindow agreementPopupWindow = new AgreementPopupWindow(MainActivity.this);
                    agreementPopupWindow.showAtLocation(text_home, Gravity.NO_GRAVITY, 0, 0);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


    }
}
