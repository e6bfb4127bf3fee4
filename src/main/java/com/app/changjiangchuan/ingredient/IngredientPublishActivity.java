/*
 * Builds and uploads a trade-goods listing from a form of text fields, an expiry date picker and
 * up to five photos. Photos picked through the Boxing picker are compressed with Luban on an IO
 * thread, and their paths are appended to pathList, which backs the photo grid. Tapping the bar
 * button or text_fb validates the form, turns the chosen date into a seconds string, and posts the
 * fields plus every file in pathList as a multipart request. Both submit buttons stay disabled
 * until the request succeeds or fails; success returns result code 10000 and closes the screen.
 */
package com.app.changjiangchuan.ingredient;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.common.ui.BoxingGlideLoader;
import com.app.changjiangchuan.ingredient.model.IngredientRequest;
import com.app.changjiangchuan.photo.AddPhotoAdapter;
import com.app.changjiangchuan.photo.PhotoViewActivity;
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
import com.library.utils.DateTimeUtils;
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
 * Function: 物资商贸 发布
 */
public class IngredientPublishActivity extends BaseBarActivity implements AddPhotoAdapter.OnItemClickListener {

    /**
     * Camera and storage permissions are checked before the picker is opened, since the picker can
     * also take new photos.
     */
    private static final String[] NEEDED_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code that onRequestPermissionsResult matches to know the answer belongs to this
     * screen's photo request.
     */
    private static final int ACTION_REQUEST_PERMISSIONS = 0x0001;

    /**
     * Each of these fields is read, trimmed and copied into the IngredientRequest in submit; only
     * text_wlmc_value must be non-empty.
     */
    private EditText text_wlmc_value, text_wplb_value, text_ggxh_value, text_jg_value, text_gydd_value, edit_bz_value;
    private TextView text_yxq_value;
    private TextView text_fb;

    /**
     * 图片
     */
    private RecyclerView recyclerview;
    protected AddPhotoAdapter addPhotoAdapter;
    /**
     * Paths of compressed photos, capped at five by the picker limit and the add-cell check; it is
     * the list handed to addPhotoAdapter and the list uploaded by submit.
     */
    protected List<String> pathList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingredient_publish);
        init();
    }

    private void init() {
        initView();
        initRecyclerView();
    }

    private void initView() {
        setTitleText("物资商贸");
        setBarRightText("发布");
        text_wlmc_value = findViewById(R.id.text_wlmc_value);
        text_wplb_value = findViewById(R.id.text_wplb_value);
        text_ggxh_value = findViewById(R.id.text_ggxh_value);
        text_jg_value = findViewById(R.id.text_jg_value);
        text_gydd_value = findViewById(R.id.text_gydd_value);
        text_yxq_value = findViewById(R.id.text_yxq_value);
        recyclerview = findViewById(R.id.recyclerview_img);
        edit_bz_value = findViewById(R.id.edit_bz_value);
        text_fb = findViewById(R.id.text_fb);

        text_yxq_value.setOnClickListener(this);
        text_fb.setOnClickListener(this);
    }

    private void initRecyclerView() {
        pathList = new ArrayList<>();
        //网格布局,每行3张
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(manager);
        recyclerview.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5), R.color.transparent));
        addPhotoAdapter = new AddPhotoAdapter(this, pathList);
        addPhotoAdapter.setOnItemClickListener(this);
        recyclerview.setAdapter(addPhotoAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The bar's right button and text_fb both submit; the fast-click guard drops repeated taps
        // so one tap sends one request.
        if (id == R.id.bar_right || id == R.id.text_fb) {
            if (Utils.getInstance().isFastClick()) {
                return;
            }
            submit();
        } else if (id == R.id.text_yxq_value) {
            showDateDialog(new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                    // DatePicker months start at zero, hence the +1; %02d pads, so month 2 and day
                    // 5 give "-03-05", the yyyy-MM-dd text that submit parses back.
                    text_yxq_value.setText(year + "-" + String.format("%02d", (month + 1)) + "-" + String.format("%02d", dayOfMonth));
                }
            }, text_yxq_value.getText().toString());
        }
    }

    private void submit() {
        IngredientRequest request = new IngredientRequest();
        //名称
        String title = text_wlmc_value.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(IngredientPublishActivity.this, "请填写物料名称", Toast.LENGTH_SHORT).show();
            return;
        }
        request.setTitle(title);
        //类别
        request.setType(text_wplb_value.getText().toString().trim());
        //规格型号
        request.setVocation(text_ggxh_value.getText().toString().trim());
        //售价
        request.setPrice(text_jg_value.getText().toString().trim());
        //供应地点
        request.setAddress(text_gydd_value.getText().toString().trim());
        //有效期
        try {
            String yxq = text_yxq_value.getText().toString().trim();
            // With no date chosen, or the text "0", the request carries "0" instead of a
            // timestamp.
            if (TextUtils.isEmpty(yxq) || TextUtils.equals("0", yxq)) {
                request.setEndTime("0");
            } else {
                // getTime() gives milliseconds; keeping the first 10 digits of a 13-digit value
                // turns it into whole seconds, the unit sent as the end time.
                String time = String.valueOf(DateTimeUtils.formatDate(yxq, DateTimeUtils.DateFormat.YYYY_MM_DD).getTime()).substring(0, 10);
                request.setEndTime(time);
            }
        } catch (Exception e) {
            // Any exception thrown while parsing the date also falls back to "0", so a bad date
            // never blocks the upload.
            request.setEndTime("0");
        }
        //备注
        request.setRemarks(edit_bz_value.getText().toString().trim());
        List<File> fileList = new ArrayList<>();
        // Paths in pathList already point at the compressed copies written by compressPhoto, so
        // those are the files uploaded.
        for (String filePath : pathList) {
            File file = new File(filePath);
            fileList.add(file);
        }
        // Upload progress callback; it only dismisses the waiting dialog once the body has been
        // fully written.
        UIProgressResponseCallBack callBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesWritten, long contentLength, boolean done) {
                long percent = bytesWritten * 100 / contentLength;
                if (done) {
                    dismissWaitingDialog();
                }
            }
        };
        // Disabling both submit buttons blocks a second upload while this one is in flight; each
        // outcome callback turns them back on.
        text_fb.setClickable(false);
        bar_right.setClickable(false);
        startWaitingDialog();
        // bindDisposable ties the request to this activity's lifecycle handling in the base class.
        bindDisposable(EasyHttp
                .post("ingredient/publish")
                .params(request)
                .addFileParams("files", fileList, callBack)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        text_fb.setClickable(true);
                        bar_right.setClickable(true);
                        dismissWaitingDialog();
                        // Result code 10000 tells the calling screen that a listing was published.
                        setResult(10000);
                        finish();
                    }

                    @Override
                    public void onError(ApiException e) {
                        text_fb.setClickable(true);
                        bar_right.setClickable(true);
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                        // The error code is passed to the base class's toLogin after the message
                        // is shown.
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 7 is the request code takePhoto starts the picker with.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            final List<BaseMedia> photos = Boxing.getResult(data);
            if (photos != null && photos.size() > 0) {
                // This local list shadows the field; only the compressed results are appended to
                // the field later, from compressPhoto.
                final List<String> pathList = new ArrayList<>();
                for (BaseMedia media : photos) {
                    pathList.add(media.getPath());
                }
                compressPhoto(pathList);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        int id = view.getId();
        if (id == R.id.img_delete) {
            pathList.remove(position);
            addPhotoAdapter.notifyDataSetChanged();
        } else if (id == R.id.img_photo) {
            // A position equal to the photo count is the add cell after the last photo; at
            // position 5 the grid is full, so the tap does nothing.
            if (position == pathList.size()) {
                if (position != 5) {
                    if (!checkPermissions(NEEDED_PERMISSIONS)) {
                        showPermissionDialog("申请开启您的相机和存储权限,以便发布物资商贸。", NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
                    } else {
                        takePhoto();
                    }
                }
            } else {
                Intent intent = new Intent(IngredientPublishActivity.this, PhotoViewActivity.class);
                // The cast holds because pathList is created as an ArrayList in initRecyclerView.
                intent.putStringArrayListExtra("photo_view", (ArrayList<String>) pathList);
                intent.putExtra("photo_position", position);
                startActivity(intent);
            }
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // The media loader is set up each time before the picker starts, so the picker always has
        // an image loader.
        BoxingMediaLoader.getInstance().init(new BoxingGlideLoader());
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        config.needCamera(R.drawable.camera)
                .needGif()
                .withMaxCount(5 - pathList.size());
        Boxing.of(config).withIntent(IngredientPublishActivity.this, BoxingActivity.class).start(this, 7);
    }

    /**
     * 压缩图片
     */
    private void compressPhoto(List<String> paths) {
        // observeOn(io) moves compression off the main thread; the second observeOn brings the
        // results back to it before pathList and the adapter are touched.
        Flowable.just(paths)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> list) throws Exception {
                        // Compressed copies go into the app's external cache directory.
                        String pathUrl = getExternalCacheDir().getPath();
                        return Luban.with(IngredientPublishActivity.this).load(list).setTargetDir(pathUrl).get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> fileList) throws Exception {
                        // New photos are appended after existing ones, so earlier picks keep their
                        // positions.
                        for (File file : fileList) {
                            pathList.add(file.getPath());
                        }
                        addPhotoAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ACTION_REQUEST_PERMISSIONS) {
            boolean granted = true;
            for (int grantResult : grantResults) {
                // Every result must be GRANTED; an empty array leaves granted true, and takePhoto
                // runs.
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                takePhoto();
            } else {
                // On any denial, the explanation dialog is shown again with the same permissions
                // and request code.
                showPermissionDialog("申请开启您的相机和存储权限,以便发布物资商贸。", NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
            }
        }
    }
}
