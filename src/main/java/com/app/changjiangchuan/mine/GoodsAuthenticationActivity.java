/*
 * Collects a company name and two photos for shipper verification, then uploads them to the
 * identify/shipper endpoint. Tapping either photo button records which ImageView is the target,
 * checks camera and storage permissions, and opens a one-image picker. The picked file is
 * compressed off the main thread, and its path is stored in yyzzpath or sqspath depending on that
 * target. Submit needs both paths and then calls submit once per path, so each image goes out in
 * its own request carrying the same company name. The shared imageView field links a picker result
 * back to the button that started it, so one pick at a time is assumed.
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
import com.app.changjiangchuan.mine.model.GoodsAuthenticationRequest;
import com.app.changjiangchuan.photo.PhotoActivity;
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

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class GoodsAuthenticationActivity extends BaseBarActivity {

    private EditText text_gsmc_value;
    private CheckedTextView text_agree;
    private TextView text_sqws;
    private TextView text_agreement;
    private TextView text_submit;
    private ImageView take_photo;
    private ImageView take_photo_sqws;
    private ImageView img_sqws_licence;
    /**
     * Target of the current photo pick, set before the permission check or picker runs and read
     * when the compressed file arrives; null until a photo button is first tapped.
     */
    private ImageView imageView;
    /**
     * Compressed path of the last photo picked through take_photo; while empty or null, submission
     * is refused.
     */
    private String yyzzpath;
    /**
     * Compressed path of the last photo picked through take_photo_sqws; it is required alongside
     * yyzzpath.
     */
    private String sqspath;

    /**
     * Request code shared by every permission dialog here and matched in
     * onRequestPermissionsResult.
     */
    private static final int ACTION_REQUEST_PERMISSIONS = 0x001;
    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Collects the compressed path of every pick, for both buttons; only its last entry is read
     * after each pick.
     */
    private List<String> pathList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_authentication);
        initView();
        init();
    }

    private void init() {
        // Created before any picker can be opened, so compressPhoto always has a list to append
        // to.
        pathList = new ArrayList<>();
        initView();
    }

    private void initView() {
        setTitleText("货主认证");
        text_gsmc_value = findViewById(R.id.text_gsmc_value);
        take_photo = findViewById(R.id.take_photo);
        text_submit = findViewById(R.id.text_submit);
        text_agree = findViewById(R.id.text_agree);
        text_agreement = findViewById(R.id.text_agreement);
        text_sqws = findViewById(R.id.text_sqws);
        take_photo_sqws = findViewById(R.id.take_photo_sqws);
        img_sqws_licence = findViewById(R.id.img_sqws_licence);
        TextView tip = findViewById(R.id.tip2);
        take_photo.setOnClickListener(this);
        take_photo_sqws.setOnClickListener(this);
        text_agree.setOnClickListener(this);
        text_submit.setOnClickListener(this);
        tip.setOnClickListener(this);
        img_sqws_licence.setOnClickListener(this);
        text_agreement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_agree:
                // Toggled by hand; submit refuses to send while it is unchecked.
                text_agree.setChecked(!text_agree.isChecked());
                break;
            case R.id.text_agreement: {
                Intent intent = new Intent(this, WebActivity.class);
                String url = "http://www.shipping-portal.example/yinsi.html";
                intent.putExtra("url", url);
                startActivity(intent);
            }
            break;
            case R.id.take_photo_sqws:
                // Set before the permission check so that a grant arriving in
                // onRequestPermissionsResult still routes the photo to this button.
                imageView = take_photo_sqws;
                if (!checkPermissions(NEEDED_PERMISSIONS)) {
                    showPermissionDialog("申请开启您的相机和存储权限,以便上传货主认证图片。", NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
                    break;
                }
                takePhoto();
                break;
            case R.id.take_photo:
                imageView = take_photo;
                if (!checkPermissions(NEEDED_PERMISSIONS)) {
                    showPermissionDialog("申请开启您的相机和存储权限,以便上传货主认证图片。", NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
                    break;
                }
                takePhoto();
                break;
            case R.id.text_submit:
                // Ignores rapid repeat taps so one tap does not start duplicate uploads.
                if (Utils.getInstance().isFastClick()) {
                    return;
                }
                // Each submit call re-checks the name and the agreement box on its own, so a
                // failed check shows its toast twice and nothing is sent.
                if (!TextUtils.isEmpty(yyzzpath) && !TextUtils.isEmpty(sqspath)) {
                    submit(yyzzpath);
                    submit(sqspath);
                } else {
                    Toast.makeText(this, "请选择照片", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tip2: {
                // The toast is shown only when copy reports success.
                boolean copy = copy("http://www.shipping-portal.example/sq.doc");
                if (copy) {
                    showToast("已复制授权书下载链接到剪切板");
                }
            }
            break;
            case R.id.img_sqws_licence: {
                Intent intent = new Intent(this, PhotoActivity.class);
                intent.putExtra("photo_view", R.drawable.sqs_yl);
                startActivity(intent);
            }
            default:
                break;
        }
    }

    /**
     * Registers the Glide-backed loader before every launch, then opens the picker in multi-image
     * mode capped at one item, with a camera tile and GIFs allowed. The result returns to
     * onActivityResult under request code 7.
     */
    private void takePhoto() {
        BoxingMediaLoader.getInstance().init(new BoxingGlideLoader());
        BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .needCamera(R.drawable.camera)
                .needGif()
                .withMaxCount(1);
        Boxing.of(singleImgConfig).withIntent(this, BoxingActivity.class).start(this, 7);
    }

    /**
     * Validates the trimmed company name and the agreement box, then posts the name and one image
     * file as a multipart request. The submit button stays unclickable until onError or onSuccess
     * restores it.
     */
    private void submit(String s) {
        String gsmc = text_gsmc_value.getText().toString().trim();
        if (TextUtils.isEmpty(gsmc)) {
            Toast.makeText(this, "请输入公司名称", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!text_agree.isChecked()) {
            Toast.makeText(this, "请同意长江船运网用户协议", Toast.LENGTH_SHORT).show();
            return;
        }

        GoodsAuthenticationRequest request = new GoodsAuthenticationRequest();
        request.setCname(gsmc);
        File file = new File(s);

        UIProgressResponseCallBack progressCallBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                long progress = 100 * bytesRead / contentLength;
                // Only the done flag is acted on, so the waiting dialog closes once the request
                // body finishes, before the server replies.
                if (done) {
                    dismissWaitingDialog();
                }
            }
        };

        // Disabled before the request starts and re-enabled in both result callbacks, which blocks
        // resubmission while an upload is pending.
        text_submit.setClickable(false);
        startWaitingDialog();
        EasyHttp.post("identify/shipper")
                .params(request)
                .params("image", file, progressCallBack)
                .execute(new CallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On failure, the button and dialog are restored and the library's error
                        // message is shown, leaving the screen open for a retry.
                        text_submit.setClickable(true);
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        text_submit.setClickable(true);
                        dismissWaitingDialog();
                        showToast(s);
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 7 matches the picker launch in takePhoto; other codes and cancelled results change
        // nothing.
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                List<BaseMedia> medias = Boxing.getResult(data);
                // A null or empty selection leaves the current paths and images untouched.
                if (medias != null && medias.size() > 0) {
                    List<String> pathsInList = new ArrayList<>();
                    for (BaseMedia media : medias) {
                        String path = media.getPath();
                        pathsInList.add(path);
                    }
                    compressPhoto(pathsInList);
                }
            }
        }
    }

    /**
     * Runs Luban compression on the io scheduler into the external cache directory, then appends
     * the output paths to pathList on the main thread. The last appended path becomes yyzzpath or
     * sqspath according to imageView's id and is displayed in imageView through Glide. The
     * subscription is handed to bindDisposable.
     */
    private void compressPhoto(List<String> pathsInList) {
        bindDisposable(Flowable
                .just(pathsInList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> paths) throws Exception {
                        String targetDir = getExternalCacheDir().getPath();
                        return Luban.with(GoodsAuthenticationActivity.this).load(paths).setTargetDir(targetDir).get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        for (File f : files) {
                            pathList.add(f.getPath());
                        }
                        // If a pick yields no file but earlier picks did, the earlier last path is
                        // assigned and shown again.
                        if (pathList.size() > 0) {
                            // An imageView id other than the two photo buttons sets neither path,
                            // but the image is still loaded into it.
                            switch (imageView.getId()) {
                                case R.id.take_photo:
                                    yyzzpath = pathList.get(pathList.size() - 1);
                                    break;
                                case R.id.take_photo_sqws:
                                    sqspath = pathList.get(pathList.size() - 1);
                                    break;
                            }
                            Glide.with(GoodsAuthenticationActivity.this).load(pathList.get(pathList.size() - 1)).into(imageView);
                        }
                    }
                }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ACTION_REQUEST_PERMISSIONS) {
            boolean granted = true;
            // Folds every result into one AND; an empty grantResults array, which Android delivers
            // when the request is interrupted, leaves granted true.
            for (int result : grantResults) {
                granted = granted & result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                takePhoto();
            } else {
                // On denial the same explanation dialog is shown again, reusing the same request
                // code.
                showPermissionDialog("申请开启您的相机和存储权限,以便上传货主认证图片。", NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
            }
        }
    }
}
