/*
 * Lets the signed-in user edit their profile: name, sex, avatar and, optionally, password.
 * initData fills the form from App's current user. Tapping the avatar checks camera and storage
 * permissions, then opens the Boxing picker with cropping. onActivityResult passes the picked
 * paths to compressPhoto, which stores the compressed results in pathList. submit validates the
 * form and posts it to user/savePersonalInfo, attaching the first path in pathList as the avatar
 * file, so a picked photo only reaches the server if compression has finished before submit.
 */
package com.app.changjiangchuan.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.common.ui.BoxingGlideLoader;
import com.app.changjiangchuan.common.ui.BoxingUcrop;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.dictionary.DictionaryManager;
import com.app.changjiangchuan.mine.model.ModifyUserRequest;
import com.app.changjiangchuan.user.model.User;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingCrop;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.bumptech.glide.Glide;
import com.library.http.EasyHttp;
import com.library.http.body.UIProgressResponseCallBack;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.image.ILoader;
import com.library.image.ImageLoader;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import top.zibin.luban.Luban;

/**
 * 修改资料
 */
public class ModifyUserActivity extends BaseBarActivity {
    /**
     * Request code given to showPermissionDialog and matched again in onRequestPermissionsResult.
     */
    private static final int ACTION_REQUEST_PERMISSIONS = 0x01;

    /**
     * Avatar capture goes ahead only when every entry here is granted.
     */
    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Paths of compressed avatar images; compressPhoto fills it, each new pick clears it first,
     * and submit uploads only its first entry.
     */
    private List<String> pathList;
    private ImageView img_head;
    private EditText text_name;
    private EditText text_password_old;
    private EditText text_password_new;
    private TextView text_submit;
    private TextView text_phone;
    private Spinner spinner_sex;
    /**
     * Entries backing the sex spinner; submit treats the last position as "no choice made".
     */
    private List<Dictionary> sexTypeList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        init();
    }

    /**
     * pathList must exist before any pick, and initSpinner must run before initData, because
     * initData selects a spinner entry from the user's sex value.
     */
    private void init() {
        pathList = new ArrayList<>();
        initView();
        initSpinner();
        initData();
    }

    private void initView() {
        setTitleText("我的资料");
        img_head = (ImageView) findViewById(R.id.img_head);
        text_name = (EditText) findViewById(R.id.text_name);
        spinner_sex = (Spinner) findViewById(R.id.spinner_sex);
        text_phone = (TextView) findViewById(R.id.text_phone);
        text_password_old = (EditText) findViewById(R.id.text_password_old);
        text_password_new = (EditText) findViewById(R.id.text_password_new);
        text_submit = (TextView) findViewById(R.id.text_submit);
        img_head.setOnClickListener(this);
        text_submit.setOnClickListener(this);
    }

    /**
     * The third argument is the prompt text given to createSpinnerAdapter.
     */
    private void initSpinner() {
        sexTypeList = DictionaryManager.getInstance().getSexType();
        createSpinnerAdapter(spinner_sex, sexTypeList,"请选择性别");
    }

    /**
     * A null current user leaves every field empty; the avatar is only loaded when the user's face
     * path is non-empty, with the head drawable used both as placeholder and on error.
     */
    private void initData() {
        User user = App.getInstance().getCurrentUser();
        if (user != null) {
            text_name.setText(user.getUname());

            setSpinnerSelect(spinner_sex, sexTypeList, user.getSex());
            if(!TextUtils.isEmpty(user.getFace())){
                String url = Utils.getInstance().getImagePath(user.getFace());
                ILoader.Options options = new ILoader.Options(R.drawable.head, R.drawable.head);
                ImageLoader.getLoader().loadNet(img_head, url, options);
            }

            setSpinnerSelect(spinner_sex, sexTypeList, user.getSex());

            text_phone.setText(user.getShouji());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_head:
                // Without both permissions the dialog asks for them, and
                // onRequestPermissionsResult starts takePhoto once they are granted.
                if (!checkPermissions(NEEDED_PERMISSIONS)) {
                    showPermissionDialog("申请开启您的相机和存储权限,以便设置您的头像。", NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
                } else {
                    takePhoto();
                }
                break;
            case R.id.text_submit:
                // A click that isFastClick reports as too quick is dropped, so a double tap does
                // not post twice.
                if (Utils.getInstance().isFastClick()) {
                    return;
                }
                submit();
                break;
        }
    }

    /**
     * Registers the Glide image loader and the uCrop cropper with Boxing, then opens the picker in
     * single-image mode with a camera entry and a crop step.
     */
    private void takePhoto() {
        BoxingMediaLoader.getInstance().init(new BoxingGlideLoader());
        BoxingCrop.getInstance().init(new BoxingUcrop());
        String dir = BoxingFileHelper.getCacheDir(this);
        // With no cache directory there is nowhere for the crop output, so a toast is shown and
        // nothing starts.
        if (TextUtils.isEmpty(dir)) {
            Toast.makeText(getApplicationContext(), R.string.boxing_storage_deny, Toast.LENGTH_SHORT).show();
            return;
        }
        // The crop result is written as a file: URI in the cache directory, named by the current
        // time in milliseconds plus ".png", so each pick gets a new file.
        Uri destUri = new Uri.Builder()
                .scheme("file")
                .appendPath(dir)
                .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis()))
                .build();

        BoxingConfig singleCropImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG);
        singleCropImgConfig.needCamera(R.drawable.camera).withMaxCount(1);
        singleCropImgConfig.withCropOption(new BoxingCropOption(destUri));
        // Request code 7 is the value onActivityResult checks to recognise the picker's result.
        Boxing.of(singleCropImgConfig).withIntent(this, BoxingActivity.class).start(this, 7);
    }


    /**
     * Builds a ModifyUserRequest from the form and posts it; a blank name or the last spinner
     * entry stops it before any network call.
     */
    private void submit() {
        ModifyUserRequest request = new ModifyUserRequest();
        String name = text_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        String oldPassword = text_password_old.getText().toString().trim();
        String newPassword = text_password_new.getText().toString().trim();
        // The password change is sent only when both fields are filled; if just one is filled,
        // both are ignored.
        if (!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword)) {
            request.setOldPassword(oldPassword);
            request.setNewPassword(newPassword);
        }

        Dictionary entity = (Dictionary) spinner_sex.getSelectedItem();
        // The last spinner position is rejected, and the selected entry's label is shown as the
        // message.
        if (spinner_sex.getSelectedItemPosition() == sexTypeList.size() - 1) {
            Toast.makeText(this, entity.getLabel(), Toast.LENGTH_SHORT).show();
            return;
        } else {
            request.setName(name);
            request.setSex(entity.getValue());
        }

        List<File> files = new ArrayList<>();
        for (String path : pathList) {
            files.add(new File(path));
        }

        // Hides the waiting dialog once the avatar upload reports done.
        UIProgressResponseCallBack callBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                long progress = 100 * bytesRead / contentLength;
                if (done) {
                    ModifyUserActivity.this.dismissWaitingDialog();
                }
            }
        };

        // The button stays disabled until onError or onSuccess turns it back on, which blocks
        // resubmission while the post is running.
        text_submit.setClickable(false);
        startWaitingDialog();
        PostRequest post_request = EasyHttp.post("user/savePersonalInfo");
        post_request.params(request);
        if (files.size() > 0) {
            // The avatar is sent as the "headPortrait" part only when a compressed file exists.
            post_request.params("headPortrait", files.get(0), callBack);
        }
        post_request.execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(ApiException e) {
                text_submit.setClickable(true);
                dismissWaitingDialog();
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String entity) {
                text_submit.setClickable(true);
                dismissWaitingDialog();
                finish();
            }

        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and results from other requests.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            List<BaseMedia> medias = Boxing.getResult(data);
            if (null != medias && medias.size() > 0) {
                // Cleared first, so paths from an earlier pick are not mixed with the new one.
                pathList.clear();
                List<String> list = new ArrayList<>();
                for (BaseMedia media : medias) {
                    list.add(media.getPath());
                }
                compressPhoto(list);
            }
        }
    }

    /**
     * 压缩
     */
    private void compressPhoto(List<String> paths) {
        // Luban's blocking get() runs on the io scheduler and writes into the external cache
        // directory. The results are then handed back to the main thread, where they are added to
        // pathList and shown.
        bindDisposable(Flowable.just(paths).observeOn(Schedulers.io()).map(new Function<List<String>, List<File>>() {
            @Override
            public List<File> apply(List<String> list) throws Exception {
                String path = getExternalCacheDir().getPath();
                return Luban.with(ModifyUserActivity.this).load(list).setTargetDir(path).get();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
            @Override
            public void accept(List<File> list) throws Exception {
                for (File file : list) {
                    pathList.add(file.getPath());
                }
                // The preview is shown only when exactly one compressed file is present, matching
                // the picker's one-image limit.
                if (pathList.size() == 1) {
                    Glide.with(ModifyUserActivity.this)
                            .load(pathList.get(0))
                            .into(img_head);
                }
            }
        }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ACTION_REQUEST_PERMISSIONS) {
            // Starts true and is ANDed with each result, so an empty grantResults array also
            // counts as all granted.
            boolean isAllGranted = true;
            for (int grantResult : grantResults) {
                isAllGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if (isAllGranted) {
                takePhoto();
            } else {
                showPermissionDialog("申请开启您的相机和存储权限,以便设置您的头像。", NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
            }
        }
    }
}
