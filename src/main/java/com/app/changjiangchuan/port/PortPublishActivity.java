/*
 * Collects a port listing from seven required text fields, an optional body and up to five photos,
 * then posts it all as one multipart request to "ports/publish". Photos come from the Boxing
 * picker (takePhoto, request code 7) and pass through onActivityResult into compressPhoto.
 * compressPhoto runs Luban compression on an io thread and appends the compressed file paths to
 * pathList on the main thread. pathList is what the AddPhotoAdapter grid draws, so every change to
 * it is followed by notifyDataSetChanged. Camera and storage permission must be granted before the
 * picker opens, and a successful submit closes the screen with result code 10000.
 */
package com.app.changjiangchuan.port;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.common.ui.BoxingGlideLoader;
import com.app.changjiangchuan.photo.AddPhotoAdapter;
import com.app.changjiangchuan.photo.PhotoViewActivity;
import com.app.changjiangchuan.port.model.PortRequest;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.library.baseUi.DividerGridItemDecoration;
import com.library.http.EasyHttp;
import com.library.http.body.UIProgressResponseCallBack;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * Receives clicks from both publish buttons through onClick and taps inside the photo grid through
 * onItemClick.
 */
public class PortPublishActivity extends BaseBarActivity implements AddPhotoAdapter.OnItemClickListener {

    private EditText text_title, text_address, text_tonnage, text_cargo, text_depth,
            text_length, text_capacity, text_body;

    private TextView text_submit;

    private RecyclerView recyclerview;
    /**
     * Handed to AddPhotoAdapter in initRecyclerView; after each add or remove here the adapter is
     * notified so the grid redraws.
     */
    protected List<String> pathList;
    protected AddPhotoAdapter addPhotoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_port_publish);
        init();
    }

    private void init() {
        initView();
        initRecyclerView();
        setTitleText("港口码头");
        setBarRightText("发布");
    }

    private void initView() {
        text_title = findViewById(R.id.text_title);
        text_address = findViewById(R.id.text_address);
        text_tonnage = findViewById(R.id.text_tonnage);
        text_cargo = findViewById(R.id.text_cargo);
        text_depth = findViewById(R.id.text_depth);
        text_length = findViewById(R.id.text_length);
        text_capacity = findViewById(R.id.text_capacity);
        recyclerview = findViewById(R.id.recyclerview_img);
        text_body = findViewById(R.id.text_body);
        text_submit = findViewById(R.id.text_submit);

        // The activity is the listener for both views, so both reach onClick and from there the
        // same submit path.
        bar_right.setOnClickListener(this);
        text_submit.setOnClickListener(this);
    }

    private void initRecyclerView() {
        pathList = new ArrayList<>();

        // Three photos per row; the divider decoration below is transparent, so it only adds a 5dp
        // gap between cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(gridLayoutManager);
        recyclerview.addItemDecoration(
                new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5), R.color.transparent));

        addPhotoAdapter = new AddPhotoAdapter(this, pathList);
        addPhotoAdapter.setOnItemClickListener(this);
        recyclerview.setAdapter(addPhotoAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The bar's right button and text_submit both publish; when Utils' isFastClick reports
        // true the tap is dropped before submit runs.
        switch (v.getId()) {
            case R.id.bar_right:
            case R.id.text_submit:
                if (Utils.getInstance().isFastClick()) {
                    return;
                }
                submit();
                break;
        }
    }

    /**
     * Checks the required fields in a fixed order: title, address, tonnage, cargo, depth, length,
     * capacity. Values are trimmed first, so a field holding only spaces counts as empty. The
     * first empty field shows its toast and returns, so no request is built and later fields are
     * not checked. The body is optional and may be sent empty.
     */
    private void submit() {
        PortRequest request = new PortRequest();

        String title = text_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请填写码头名", Toast.LENGTH_SHORT).show();
            return;
        } else {
            request.setTitle(title);
        }

        String address = text_address.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, "请填写码头地址", Toast.LENGTH_SHORT).show();
            return;
        } else {
            request.setAddress(address);
        }

        String tonnage = text_tonnage.getText().toString().trim();
        if (TextUtils.isEmpty(tonnage)) {
            Toast.makeText(this, "请填写靠船只吨位", Toast.LENGTH_SHORT).show();
            return;
        } else {
            request.setTonnage(tonnage);
        }

        String cargo = text_cargo.getText().toString().trim();
        if (TextUtils.isEmpty(cargo)) {
            Toast.makeText(this, "请填写装卸货类型", Toast.LENGTH_SHORT).show();
            return;
        } else {
            request.setCargo(cargo);
        }

        String depth = text_depth.getText().toString().trim();
        if (TextUtils.isEmpty(depth)) {
            Toast.makeText(this, "请填写码头水深", Toast.LENGTH_SHORT).show();
            return;
        } else {
            request.setDepth(depth);
        }

        String length = text_length.getText().toString().trim();
        if (TextUtils.isEmpty(length)) {
            Toast.makeText(this, "请填写码头岸线", Toast.LENGTH_SHORT).show();
            return;
        } else {
            request.setLength(length);
        }

        String capacity = text_capacity.getText().toString().trim();
        if (TextUtils.isEmpty(capacity)) {
            Toast.makeText(this, "请填写吊装能力", Toast.LENGTH_SHORT).show();
            return;
        } else {
            request.setCapacity(capacity);
        }

        request.setBody(text_body.getText().toString().trim());

        // pathList holds the compressed copies written by compressPhoto, so these are the files
        // uploaded; with no photos picked the list is empty and only the text fields are posted.
        List<File> files = new ArrayList<>();
        for (String path : pathList) {
            files.add(new File(path));
        }

        // The waiting dialog is closed as soon as the progress callback reports done; onSuccess
        // and onError close it again.
        UIProgressResponseCallBack progressResponseCallBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                final long progress = (bytesRead * 100) / contentLength;
                if (done) {
                    dismissWaitingDialog();
                }
            }
        };

        // Both publish buttons stay disabled while the request runs and are re-enabled in onError
        // and onSuccess, so a second tap cannot start a parallel post.
        text_submit.setClickable(false);
        bar_right.setClickable(false);
        startWaitingDialog();
        bindDisposable(EasyHttp.post("ports/publish")
                .params(request)
                .addFileParams("files", files, progressResponseCallBack)
                .execute(new CallBack<String>() {

                    @Override
                    public void onError(ApiException e) {
                        text_submit.setClickable(true);
                        bar_right.setClickable(true);
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                        toLogin(e.getCode());

                    }

                    @Override
                    public void onSuccess(String response) {
                        text_submit.setClickable(true);
                        bar_right.setClickable(true);
                        dismissWaitingDialog();
                        // The launching screen receives result code 10000 before this one
                        // finishes.
                        setResult(10000);
                        finish();
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }
                })
        );

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 7 is the request code takePhoto passes to Boxing; results for other requests, a
        // cancelled pick and an empty or null selection all leave pathList as it is.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
            ArrayList<BaseMedia> medias = Boxing.getResult(data);
            if (medias != null && medias.size() > 0) {
                List<String> photoList = new ArrayList<>();
                for (BaseMedia media : medias) {
                    photoList.add(media.getPath());
                }
                // Only the raw picker paths go to compression; pathList receives the compressed
                // outputs, not these originals.
                compressPhoto(photoList);
            }
        }
    }

    /**
     * Each grid cell has two tap targets: the delete icon removes that photo, and the photo area
     * either opens the picker on the trailing add cell or opens the full-screen viewer.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.img_delete:
                pathList.remove(position);
                addPhotoAdapter.notifyDataSetChanged();
                break;
            case R.id.img_photo:
                // A position equal to pathList.size() lies one past the last photo, so it is the
                // add cell. Example: with 3 photos, positions 0 to 2 are photos and position 3
                // adds more.
                if (position == pathList.size()) {
                    // the "add" cell is hidden once 5 photos are picked
                    if (position != 5) {
                        // Without both permissions, the dialog requests them with
                        // ACTION_REQUEST_PERMISSIONS, and onRequestPermissionsResult opens the
                        // picker once they are granted.
                        if (!checkPermissions(NEEDED_PERMISSIONS)) {
                            showPermissionDialog("申请开启您的相机和存储权限,以便发布港口码头。", NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
                        } else {
                            takePhoto();
                        }
                    }
                } else {
                    Intent i = new Intent(this, PhotoViewActivity.class);
                    // The cast holds because initRecyclerView creates pathList as an ArrayList;
                    // the viewer gets the whole list plus the tapped index.
                    i.putStringArrayListExtra("photo_view", (ArrayList<String>) pathList);
                    i.putExtra("photo_position", position);
                    startActivity(i);
                }
                break;
        }
    }

    private final static int ACTION_REQUEST_PERMISSIONS = 0x01;
    private final static String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private void takePhoto() {
        // The Glide-backed loader is set on Boxing each time, before the picker opens.
        BoxingMediaLoader.getInstance().init(new BoxingGlideLoader());
        // The picker's cap is what remains of the five-photo limit: with 2 photos already picked,
        // withMaxCount gets 3. A camera entry and GIFs are offered too.
        BoxingConfig multiImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG).needCamera(R.drawable.camera).needGif().withMaxCount(5 - pathList.size());
        // Request code 7 is the value onActivityResult checks for.
        Boxing.of(multiImgConfig).withIntent(this, BoxingActivity.class).start(this, 7);
    }

    private void compressPhoto(List<String> photoList) {
        // The first observeOn moves the blocking Luban get() onto an io thread; the second brings
        // the result back so pathList and the adapter are only touched on the main thread.
        Flowable.just(photoList)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> list) throws Exception {
                        String targetDir = getExternalCacheDir().getPath();
                        // Luban writes the compressed copies into the app's external cache
                        // directory and returns them as Files.
                        return Luban.with(PortPublishActivity.this).load(list).setTargetDir(targetDir).get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        for (File file : files) {
                            // New photos are appended, so they appear after the ones already
                            // picked.
                            pathList.add(file.getPath());
                        }
                        addPhotoAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only ACTION_REQUEST_PERMISSIONS, the code used in onItemClick, is acted on here.
        switch (requestCode) {
            case ACTION_REQUEST_PERMISSIONS:
                // isAllGranted stays true only if every result is PERMISSION_GRANTED. An empty
                // grantResults array also leaves it true.
                boolean isAllGranted = true;
                for (int grantResult : grantResults) {
                    isAllGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
                }
                if (isAllGranted) {
                    takePhoto();
                } else {
                    // A denial shows the same explanation dialog again, so the user is asked once
                    // more instead of the picker opening.
                    showPermissionDialog("申请开启您的相机和存储权限,以便发布港口码头。", NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
                }
                break;
        }
    }

}
