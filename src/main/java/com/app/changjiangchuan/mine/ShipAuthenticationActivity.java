/*
 * Lets a user submit a ship name and one seaworthiness certificate photo to the identify/ship
 * endpoint. Tapping the photo area checks the camera and storage permissions and asks for them
 * when missing. Once they are held it opens the Boxing picker with request code 7.
 * onActivityResult collects the chosen paths and passes them to compressPhoto, which compresses
 * them with Luban off the main thread and stores the results in pathList. submit requires a name,
 * a stored path and the agreement box checked, then uploads the first file with a progress
 * listener while a waiting dialog shows; success closes the screen and errors re-enable the
 * button.
 */
package com.app.changjiangchuan.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.common.ui.BoxingGlideLoader;
import com.app.changjiangchuan.common.ui.WebActivity;
import com.app.changjiangchuan.mine.model.ShipAuthenticationRequest;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.bumptech.glide.Glide;
import com.library.http.EasyHttp;
import com.library.http.body.UIProgressResponseCallBack;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class ShipAuthenticationActivity extends BaseBarActivity {
    /**
     * Request code that ties the permission dialog to the matching branch in
     * onRequestPermissionsResult.
     */
    private static final int ACTION_REQUEST_PERMISSIONS = 0x001;
    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private EditText text_name_value;
    private ImageView take_photo;
    private TextView text_submit, text_agreement;
    private CheckedTextView text_agree;

    /**
     * Paths of compressed images, filled only by compressPhoto and cleared when a new pick
     * arrives, so submit sees only the latest selection.
     */
    private List<String> pathList;      // 图片路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_authentication);
        init();
    }

    private void init() {
        pathList = new ArrayList<>();
        initView();
    }

    private void initView() {
        setTitleText("船舶认证");
        text_name_value = findViewById(R.id.text_name_value);
        take_photo = findViewById(R.id.take_photo);
        text_submit = findViewById(R.id.text_submit);
        text_agree = findViewById(R.id.text_agree);
        text_agreement = findViewById(R.id.text_agreement);

        take_photo.setOnClickListener(this);
        text_agree.setOnClickListener(this);
        text_submit.setOnClickListener(this);
        text_agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.take_photo:
                // With both permissions held the picker opens directly; otherwise the dialog asks
                // for them and the answer returns to onRequestPermissionsResult under
                // ACTION_REQUEST_PERMISSIONS.
                if (checkPermissions(NEEDED_PERMISSIONS)) {
                    takePhoto();
                } else {
                    showPermissionDialog("申请开启您的相机和存储权限,以便上传船舶认证图片。", NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
                }
                break;
            case R.id.text_agree:
                // The checkbox is toggled by hand here; submit reads this checked state as the
                // user's agreement.
                text_agree.setChecked(!text_agree.isChecked());
                break;
            case R.id.text_submit:
                // 防止快速点击
                if (Utils.getInstance().isFastClick()) return;
                submit();
                break;
            case R.id.text_agreement:
                // Opens the user agreement page in the in-app web screen, passing the page address
                // as the url extra.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "http://www.river-shipping.example/yinsi.html");
                startActivity(intent);
                break;
        }
    }

    // 打开相册拍照
    private void takePhoto() {
        // The Glide-backed loader is set before each launch so the picker can render its
        // thumbnails.
        BoxingMediaLoader.getInstance().init(new BoxingGlideLoader());
        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        // Multi-image mode capped at one picture, with a camera tile and GIF support enabled.
        singleImgConfig.needCamera(R.drawable.camera).needGif().withMaxCount(1);
        // Request code 7 must match the check in onActivityResult, or the picked image is never
        // processed.
        Boxing.of(singleImgConfig).withIntent(this, BoxingActivity.class).start(this, 7);
    }

    // 提交
    private void submit() {
        String cname = text_name_value.getText().toString().trim();
        if (TextUtils.isEmpty(cname)) {
            Toast.makeText(this, "请输入船名", Toast.LENGTH_SHORT).show();
            return;
        }
        // pathList fills only after compression finishes, so a tap right after picking can still
        // report that no certificate is uploaded.
        if (pathList.size() == 0) {
            Toast.makeText(this, "请上传船舶适航证书", Toast.LENGTH_SHORT).show();
            return;
        }
        // The agreement box must be checked before anything is sent.
        if (!text_agree.isChecked()) {
            Toast.makeText(this, "请同意长江船运网用户协议", Toast.LENGTH_SHORT).show();
            return;
        }

        ShipAuthenticationRequest request = new ShipAuthenticationRequest();
        request.setCname(cname);

        // Every stored path is turned into a File, but only the first one is sent below.
        List<File> list = new ArrayList<>();
        for (String path : pathList) {
            list.add(new File(path));
        }

        // 监听上传进度
        UIProgressResponseCallBack responseCallBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                long progress = 100 * bytesRead / contentLength;
                // The waiting dialog closes once the progress listener reports done; the callbacks
                // below close it again, which also covers a failure before that point.
                if (done) {
                    dismissWaitingDialog();
                }
            }
        };


        text_submit.setClickable(false);
        startWaitingDialog();
        // The ship name goes in as form params and the first file goes in as the image part, with
        // the listener reporting its progress.
        PostRequest postRequest = EasyHttp.post("identify/ship").params(request).params("image", list.get(0), responseCallBack);
        bindDisposable(postRequest.execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ApiException e) {
                // On failure the button is re-enabled and the dialog closed, so the user can
                // correct the input and retry.
                text_submit.setClickable(true);
                dismissWaitingDialog();
                showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                // On success the button and dialog are reset before the screen closes with the
                // server's message.
                text_submit.setClickable(true);
                dismissWaitingDialog();
                showToast(s);
                finish();
            }
        }));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            List<BaseMedia> medias = Boxing.getResult(data);
            if (medias != null && medias.size() > 0) {
                // Old paths are dropped before compression starts, so pathList ends up holding
                // only this pick.
                pathList.clear();
                List<String> list = new ArrayList<>();
                for (BaseMedia media : medias) {
                    list.add(media.getPath());
                }
                compressPhoto(list);
            }
        }
    }

    // 图片压缩
    private void compressPhoto(List<String> picPath) {
        // The list is handed to the io scheduler for compression, and the results come back on the
        // main thread, where pathList and the ImageView are updated.
        bindDisposable(Flowable.just(picPath)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> strings) throws Exception {
                        // Compressed copies are written into the app's external cache directory.
                        String sdCacheDir = getExternalCacheDir().getPath();
                        return Luban.with(ShipAuthenticationActivity.this).load(strings).setTargetDir(sdCacheDir).get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        for (File file : files) {
                            pathList.add(file.getPath());
                        }

                        // The preview loads only when exactly one image is stored, which the
                        // picker's one-image cap makes the usual case.
                        if (pathList.size() == 1) {
                            Glide.with(ShipAuthenticationActivity.this).load(pathList.get(0)).into(take_photo);
                        }
                    }
                }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ACTION_REQUEST_PERMISSIONS:
                boolean isAllGranted = true;

                //判断是否所有的权限都已经授予了
                for (int grant : grantResults) {
                    // The flag starts true and is ANDed with each result, so a single denial turns
                    // it false.
                    isAllGranted &= (grant == PackageManager.PERMISSION_GRANTED);
                }

                if (isAllGranted) {
                    // 如果所有的权限都授予了, 则拍照
                    takePhoto();
                } else {
                    // Any denial shows the permission request dialog again with the same message
                    // and code.
                    showPermissionDialog("申请开启您的相机和存储权限,以便上传船舶认证图片。", NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
                }
                break;
            default:
                break;
        }
    }
}
