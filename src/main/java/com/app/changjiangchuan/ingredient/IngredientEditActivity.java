/*
 * Lets the user edit an existing material trade listing: it loads the record named by the "aid"
 * intent extra, fills the form, and posts the edited fields with photos to "ingredient/edit". The
 * shared pathList holds both remote image URLs from the loaded record and local paths of newly
 * picked and compressed images, and the AddPhotoAdapter displays it. Photo picking runs through a
 * permission check, the Boxing picker, then Luban compression on an IO thread before results are
 * appended on the main thread. On submit, remote images are sent as input streams taken from the
 * adapter and local ones as files.
 */
package com.app.changjiangchuan.ingredient;

import android.Manifest;
import android.app.Activity;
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
import com.app.changjiangchuan.common.model.BaseDetailModel;
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.ui.BaseEditActivity;
import com.app.changjiangchuan.common.ui.BoxingGlideLoader;
import com.app.changjiangchuan.ingredient.model.IngredientModel;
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
import com.library.http.request.PostRequest;
import com.library.utils.DateTimeUtils;
import com.library.utils.DensityUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.Luban;

public class IngredientEditActivity extends BaseEditActivity implements AddPhotoAdapter.OnItemClickListener {

    /**
     * Request code shared by showPermissionDialog and onRequestPermissionsResult, so a denied
     * request leads back into the same dialog.
     */
    private static final int ACTION_REQUEST_PERMISSIONS = 0x001;
    private static final int REQUEST_CODE_PHOTO = 7; //选择图片的请求码
    /**
     * Both camera and storage must be granted before the picker opens, because it offers the
     * camera as well as gallery images.
     */
    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private EditText text_wlmc_value; //物料名称
    private EditText text_wplb_value; //物品类别
    private EditText text_ggxh_value; //规格型号
    private EditText text_jg_value; //价格
    private EditText text_gydd_value; //供应地点

    private TextView text_yxq_value; //有效期

    private RecyclerView recyclerview;
    private EditText edit_bz_value; //补充

    private TextView text_fb;

    /**
     * Gets its clicks back through onItemClick and also supplies the stream map that submit uses
     * for remote images.
     */
    protected AddPhotoAdapter addPhotoAdapter;

    /**
     * Single list shared by the adapter, the photo viewer and submit; entries starting with "http"
     * are treated as remote, all others as local file paths.
     */
    protected List<String> pathList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingredient_publish);
        // initRecyclerView must run before queryData, because the detail callback's updatePhoto
        // writes into pathList and the adapter.
        init();
    }

    private void init() {
        initView();
        initRecyclerView();
        queryData();
    }

    private void initView() {
        setTitleText("物资商贸编辑");
        setBarRightText("发布");
        //加载View
        text_wlmc_value = findViewById(R.id.text_wlmc_value);
        text_wplb_value = findViewById(R.id.text_wplb_value);
        text_ggxh_value = findViewById(R.id.text_ggxh_value);
        text_jg_value = findViewById(R.id.text_jg_value);
        text_gydd_value = findViewById(R.id.text_gydd_value);

        text_yxq_value = findViewById(R.id.text_yxq_value); //有效期

        recyclerview = findViewById(R.id.recyclerview_img); //添加的图片
        edit_bz_value = findViewById(R.id.edit_bz_value); //补充

        text_fb = findViewById(R.id.text_fb); //发布的按钮

        //注册控件
        text_yxq_value.setOnClickListener(this);
        // Both listeners resolve to onClick below; the title-bar right button also reaches submit
        // through the bar_right case.
        text_fb.setOnClickListener(this);
    }

    private void initRecyclerView() {
        // The adapter receives this list itself, so later add, clear and remove calls on pathList
        // only show after notifyDataSetChanged.
        pathList = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(gridLayoutManager);
        // Spacing between grid cells is 5 dp, converted to pixels for the current screen density.
        recyclerview.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5.0F), R.color.transparent));
        addPhotoAdapter = new AddPhotoAdapter(this, pathList);
        addPhotoAdapter.setOnItemClickListener(this);
        recyclerview.setAdapter(addPhotoAdapter);
    }

    /**
     * 查询数据
     */
    private void queryData() {
        // The same aid is sent again with the edit request, so the server updates this record
        // rather than creating one.
        String aid = getIntent().getStringExtra("aid");
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);

        EasyHttp.post("ingredient/detail")
                .params(request)
                .execute(new CallBack<IngredientModel>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // Lets the base class react to the error code after the message is shown.
                        convertCode(e.getCode());
                    }

                    @Override
                    public void onSuccess(IngredientModel response) {
                        bindData(response);
                        updatePhoto(response);
                    }
                });
    }

    /**
     * 绑定数据
     *
     * @param model 对象
     */
    private void bindData(IngredientModel model) {
        text_wplb_value.setText(model.getWupeitype());
        text_wlmc_value.setText(model.getTitle());
        text_ggxh_value.setText(model.getVocation());
        text_jg_value.setText(model.getPrice());
        text_gydd_value.setText(model.getAddress());

        // The server sends seconds while Date expects milliseconds, so three zeros are appended:
        // "1600000000" becomes 1600000000000 ms. An empty value or "0" leaves the expiry field
        // blank.
        if (!TextUtils.isEmpty(model.getEndtime()) && !TextUtils.equals("0", model.getEndtime())) { //接口返回秒级时间戳
            text_yxq_value.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(model.getEndtime() + "000")),
                    DateTimeUtils.DateFormat.YYYY_MM_DD));
        }
        edit_bz_value.setText(model.getBeizhu11());
    }

    /**
     * 更新图片
     *
     * @param model 对象
     */
    protected void updatePhoto(BaseDetailModel model) {
        // An empty image string keeps the current list untouched; otherwise the list is rebuilt
        // from the comma-separated entries, each turned into a full path by Utils.
        if (!TextUtils.isEmpty(model.getImgs())) {
            pathList.clear();
            String[] images = model.getImgs().split(",");
            recyclerview.setVisibility(View.VISIBLE);
            for (String s : images) {
                String url = Utils.getInstance().getImagePath(s);
                pathList.add(url);
            }
            addPhotoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) { //点击发布的时候
            case R.id.bar_right:
            case R.id.text_fb: {
                // Repeated taps in quick succession are ignored, so a double tap does not post the
                // edit twice.
                if (Utils.getInstance().isFastClick()) {
                    return;
                }
                submit();
            }
            break;
            case R.id.text_yxq_value: { //点击有效期的时候弹出时间选择框  这里得到的时间的格式是 ---年-月-日 需要发送的时间是已秒数为单位的时间戳 需要转换
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added and both parts are
                        // padded to two digits: month index 2 and day 5 give "-03-05", matching
                        // the YYYY_MM_DD format that submit parses.
                        text_yxq_value.setText(year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth));
                    }
                }, text_yxq_value.getText().toString());
            }
            break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        IngredientRequest request = new IngredientRequest();
        request.setAid(aid);
        String title = text_wlmc_value.getText().toString().trim();
        // The material name is the only required field; an empty value stops the submit before any
        // request or dialog.
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请填写物料名称", Toast.LENGTH_SHORT).show();
            return;
        }
        request.setTitle(title); //物料名称
        request.setType(text_wplb_value.getText().toString().trim());
        request.setVocation(text_ggxh_value.getText().toString().trim());
        request.setPrice(text_jg_value.getText().toString().trim());
        request.setAddress(text_gydd_value.getText().toString().trim());
        try {
            String endTime = text_yxq_value.getText().toString().trim(); //转换时间戳     注意时间戳为0的处理  当为0的时候 需要处理
            if (!TextUtils.isEmpty(endTime) && !TextUtils.equals("0", endTime)) {
                // The parsed date's millisecond value is cut to its first 10 digits, which gives
                // seconds for 13-digit values: 1600000000000 becomes "1600000000". A blank field,
                // "0" or any parse exception sends "0".
                request.setEndTime(String.valueOf(DateTimeUtils.formatDate(endTime, DateTimeUtils.DateFormat.YYYY_MM_DD).getTime()).substring(0, 10));
            } else {
                request.setEndTime("0");
            }

        } catch (Exception e) {
            request.setEndTime("0");
        }
        request.setRemarks(edit_bz_value.getText().toString().trim());

        List<InputStream> streams = new ArrayList<>();

        HashMap<String, InputStream> inputStreamHashMap = addPhotoAdapter.getInputStreamHashMap();
        List<File> files = new ArrayList<>();
        // A remote image that has no entry in the adapter's stream map is not sent.
        for (String photo : pathList) { //已有的网络图片取输入流 新添加的图片取本地文件
            if (photo.startsWith("http")) {
                if (inputStreamHashMap.containsKey(photo)) {
                    streams.add(inputStreamHashMap.get(photo));
                }
            } else {
                files.add(new File(photo));
            }
        }

        UIProgressResponseCallBack callBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                // Uploads report progress here, and the waiting dialog is closed once a report
                // says the transfer is done.
                long percent = bytesRead * 100 / contentLength;
                if (done) {
                    dismissWaitingDialog();
                }
            }
        };
        startWaitingDialog();
        PostRequest postRequest = EasyHttp.post("ingredient/edit");
        for (InputStream inputStream : streams) {
            // Each remote image becomes a "files" part named after the current time with a .png
            // suffix.
            postRequest.params("files", inputStream, Calendar.getInstance().getTime() + ".png", callBack);
        }

        // Both submit triggers stay disabled until the request ends; each callback re-enables
        // them.
        text_fb.setClickable(false);
        bar_right.setClickable(false);
        postRequest.params(request)
                .addFileParams("files", files, callBack)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(ApiException e) {
                        text_fb.setClickable(true);
                        bar_right.setClickable(true);
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                        // Hands the error code to the base class, which may send the user to log
                        // in.
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(String response) {
                        text_fb.setClickable(true);
                        bar_right.setClickable(true);
                        dismissWaitingDialog();
                        // Result code 10000 tells the calling screen that the edit succeeded
                        // before this screen closes.
                        setResult(10000);
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker started in takePhoto is handled; a cancelled
        // pick or an empty selection adds nothing.
        if (requestCode == REQUEST_CODE_PHOTO && resultCode == Activity.RESULT_OK) {
            List<BaseMedia> medias = Boxing.getResult(data);
            if (medias != null && medias.size() > 0) {
                List<String> selectedPaths = new ArrayList<>();
                for (BaseMedia media : medias) {
                    selectedPaths.add(media.getPath());
                }
                compressPhoto(selectedPaths);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.img_delete: {
                // Removes the photo at the clicked position, whether it is a remote URL or a local
                // file.
                pathList.remove(position);
                addPhotoAdapter.notifyDataSetChanged();
            }
            break;
            case R.id.img_photo: {
                //添加图片 或者 显示图片
                if (position == pathList.size()) { //添加图片
                    // With five photos already present the add click does nothing.
                    if (position != 5) { //最多添加5张图片
                        if (!checkPermissions(NEEDED_PERMISSIONS)) {
                            showPermissionDialog("申请开启您的相机和存储权限,以便编辑物资商贸。", NEEDED_PERMISSIONS,
                                    ACTION_REQUEST_PERMISSIONS);
                        } else {
                            takePhoto();
                        }
                    }
                } else {
                    Intent intent = new Intent(this, PhotoViewActivity.class);
                    // The cast works because pathList is always created as an ArrayList in
                    // initRecyclerView.
                    intent.putStringArrayListExtra("photo_view", (ArrayList<String>) pathList);
                    intent.putExtra("photo_position", position);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // The Glide-backed loader is registered each time before the picker opens, so Boxing can
        // load thumbnails.
        BoxingMediaLoader.getInstance().init(new BoxingGlideLoader());
        BoxingConfig multiImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .needCamera(R.drawable.camera)
                .needGif()
                .withMaxCount(5 - pathList.size());
        Boxing.of(multiImgConfig)
                .withIntent(this, BoxingActivity.class)
                .start(this, REQUEST_CODE_PHOTO);
    }

    private void compressPhoto(List<String> paths) {
        // Compression runs off the main thread, but pathList and the adapter are only changed
        // after switching back to the main thread.
        Flowable.just(paths)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> paths) throws Exception {
                        // Compressed copies go to the app's external cache directory; the
                        // originals chosen in the picker are left as they are.
                        String targetPath = getExternalCacheDir().getPath();
                        return Luban.with(IngredientEditActivity.this).load(paths).setTargetDir(targetPath).get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<File>>() {
                    @Override
                    public void accept(List<File> files) throws Exception {
                        for (File file : files) {
                            pathList.add(file.getPath());
                        }
                        addPhotoAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ACTION_REQUEST_PERMISSIONS: {
                // Every result must be PERMISSION_GRANTED for the picker to open; an empty result
                // array leaves granted true.
                boolean granted = true;
                for (int result : grantResults) {
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) { //权限全部授予 开始拍照
                    takePhoto();
                } else {
                    // A denied permission shows the same explanation dialog again instead of
                    // opening the picker.
                    showPermissionDialog("申请开启您的相机和存储权限,以便编辑物资商贸。", NEEDED_PERMISSIONS,
                            ACTION_REQUEST_PERMISSIONS);
                }
            }
            break;
        }
    }

}
