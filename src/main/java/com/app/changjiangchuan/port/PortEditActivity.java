/*
 * Edits an existing port entry. It loads the current values from "ports/detail" with the inherited
 * aid, fills the form and a three-column photo grid, and on submit checks the required fields in
 * order and posts them with photos to "ports/edit". On success it sets result 10000 and finishes.
 * pathList is the state shared by the grid adapter, the picker and compression step, and submit:
 * entries starting with "http" are server images, and the rest are local compressed files. Photos
 * are picked with Boxing under request code 7 once camera and storage permissions are granted, and
 * the grid is capped at five photos.
 */
package com.app.changjiangchuan.port;

import android.Manifest;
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
import com.app.changjiangchuan.common.model.BaseDetailModel;
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.ui.BaseEditActivity;
import com.app.changjiangchuan.common.ui.BoxingGlideLoader;
import com.app.changjiangchuan.photo.AddPhotoAdapter;
import com.app.changjiangchuan.photo.PhotoViewActivity;
import com.app.changjiangchuan.port.model.PortDetailModel;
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
import com.library.http.request.PostRequest;
import com.library.utils.DensityUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.Luban;

public class PortEditActivity extends BaseEditActivity implements AddPhotoAdapter.OnItemClickListener{
    /**
     * The grid's paths in display order, mixing server URLs and local file paths. The add cell and
     * the picker's max count keep it at five or fewer.
     */
    protected List<String> pathList;
    /**
     * Shares pathList with this activity and also exposes a URL-keyed map of input streams that
     * submit reads.
     */
    protected AddPhotoAdapter addPhotoAdapter;
    private EditText text_title;
    private EditText text_address;
    private EditText text_tonnage;
    private EditText text_cargo;
    private EditText text_depth;
    private RecyclerView recyclerview;
    private EditText text_length;
    private EditText text_capacity;
    private EditText text_body;
    private TextView text_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_port_publish);
        init();
    }

    private void init() {
        initView();
        initRecyclerView();
        setTitleText("港口码头编辑");
        setBarRightText("发布");
        queryData();
    }

    private void initView() {
        text_title = (EditText) findViewById(R.id.text_title);
        text_address = (EditText) findViewById(R.id.text_address);
        text_tonnage = (EditText) findViewById(R.id.text_tonnage);
        text_cargo = (EditText) findViewById(R.id.text_cargo);
        text_depth = (EditText) findViewById(R.id.text_depth);
        text_length = (EditText) findViewById(R.id.text_length);
        text_capacity = (EditText) findViewById(R.id.text_capacity);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview_img);
        text_body = (EditText) findViewById(R.id.text_body);
        text_submit = (TextView) findViewById(R.id.text_submit);
        // bar_right is inherited. Both it and the submit button route through onClick to submit.
        bar_right.setOnClickListener(this);
        text_submit.setOnClickListener(this);
    }

    private void initRecyclerView() {
        pathList = new ArrayList<>();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(gridLayoutManager);//设置为GridView布局
        int spacingInPixels = DensityUtils.dp2px(this, 5);
        DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration(this, spacingInPixels, R.color.transparent);
        recyclerview.addItemDecoration(dividerGridItemDecoration);//分割线
        // The adapter receives this same list instance, so pathList must be changed in place and
        // then notified, never reassigned.
        addPhotoAdapter = new AddPhotoAdapter(this, pathList);
        addPhotoAdapter.setOnItemClickListener(this);
        recyclerview.setAdapter(addPhotoAdapter);
    }

    private void queryData() {
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);
        PostRequest postRequest = EasyHttp.post("ports/detail").params(request);
        Disposable disposable = postRequest.execute(new CallBack<PortDetailModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getMessage());
                convertCode(e.getCode());
            }

            @Override
            public void onSuccess(PortDetailModel data) {
                bindData(data);
                updatePhoto(data);
            }
        });
        // The subscription is handed to the base class through bindDisposable.
        bindDisposable(disposable);
    }

    private void bindData(PortDetailModel data) {
        text_title.setText(data.getTitle());
        text_address.setText(data.getAddress());
        // Tonnage is put back as the raw value for editing, without the unit suffix the detail
        // screen adds.
        text_tonnage.setText(data.getTonnage());
        text_cargo.setText(data.getCargo());
        text_depth.setText(data.getDepth());
        text_length.setText(data.getLength());
        text_capacity.setText(data.getCapacity());
        text_body.setText(data.getBody());
    }

    private void updatePhoto(BaseDetailModel data) {
        // When the entry has no images, pathList and the grid's visibility are left as they are.
        if(!TextUtils.isEmpty(data.getImgs())){
            // Clearing first keeps a repeated load from duplicating photos. For example,
            // "a.jpg,b.jpg" becomes two resolved paths in the list.
            pathList.clear();
            String[] paths = data.getImgs().split(",");
            recyclerview.setVisibility(View.VISIBLE);
            for (String path : paths) {
                String majorUrl = Utils.getInstance().getImagePath(path);
                pathList.add(majorUrl);
            }
            addPhotoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.bar_right:
            case R.id.text_submit:
                // A tap that Utils reports as a fast click is dropped, so a quick double tap does
                // not send two edits.
                if (Utils.getInstance().isFastClick()){
                    return;
                }
                submit();
                break;
        }
    }

    private void submit() {
        PortRequest request = new PortRequest();
        // The fields are checked in form order, and the first empty one shows a toast and returns
        // before anything is sent. Body is the only field with no check, so it may be empty.
        request.setAid(aid);
        String title = text_title.getText().toString().trim();
        if(TextUtils.isEmpty(title)){
            Toast.makeText(PortEditActivity.this,"请填写码头名",Toast.LENGTH_SHORT).show();
            return;
        }
        request.setTitle(title);
        String address = text_address.getText().toString().trim();
        if(TextUtils.isEmpty(address)){
            Toast.makeText(PortEditActivity.this,"请填写码头地址",Toast.LENGTH_SHORT).show();
            return;
        }
        request.setAddress(address);
        String tonnage = text_tonnage.getText().toString().trim();
        if(TextUtils.isEmpty(tonnage)){
            Toast.makeText(PortEditActivity.this,"请填写靠船只吨位",Toast.LENGTH_SHORT).show();
            return;
        }
        request.setTonnage(tonnage);
        String cargo = text_cargo.getText().toString().trim();
        if(TextUtils.isEmpty(cargo)){
            Toast.makeText(PortEditActivity.this,"请填写装卸货类型",Toast.LENGTH_SHORT).show();
            return;
        }
        request.setCargo(cargo);
        String depth = text_depth.getText().toString().trim();
        if(TextUtils.isEmpty(depth)){
            Toast.makeText(PortEditActivity.this,"请填写码头水深",Toast.LENGTH_SHORT).show();
            return;
        }
        request.setDepth(depth);
        String length = text_length.getText().toString().trim();
        if(TextUtils.isEmpty(length)){
            Toast.makeText(PortEditActivity.this,"请填写码头岸线",Toast.LENGTH_SHORT).show();
            return;
        }
        request.setLength(length);
        String capacity = text_capacity.getText().toString().trim();
        if(TextUtils.isEmpty(capacity)){
            Toast.makeText(PortEditActivity.this,"请填写吊装能力",Toast.LENGTH_SHORT).show();
            return;
        }
        request.setCapacity(capacity);
        request.setBody(text_body.getText().toString().trim());
        // This list is untyped, and each element is cast to InputStream when it is attached below.
        List streams = new ArrayList();
        HashMap inputStreamHashMap = addPhotoAdapter.getInputStreamHashMap();
        List<File> fileList = new ArrayList<File>();
        // Server images are sent again only if the adapter's input-stream map holds their URL.
        // Local paths become files. Both go under the "files" part.
        for (String s : pathList) {
            // Only paths still in pathList are considered, so a server photo deleted from the grid
            // is not resent.
            if(s.startsWith("http")){
                if (inputStreamHashMap.containsKey(s)){
                    streams.add(inputStreamHashMap.get(s));
                }
            }else{
                fileList.add(new File(s));
            }
        }
        UIProgressResponseCallBack progressCallBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                long progress = bytesRead * 100 / contentLength;
                // The waiting dialog is closed when an upload part reports done. The computed
                // percentage, for example 512 of 2048 bytes giving 25, is not shown.
                if (done) {
                    dismissWaitingDialog();
                }
            }
        };
        // Both submit triggers stay disabled while the request runs and are re-enabled in onError
        // and onSuccess.
        text_submit.setClickable(false);
        bar_right.setClickable(false);
        startWaitingDialog();
        PostRequest postRequest = EasyHttp.post("ports/edit").params(request);
        for (Object stream : streams) {
            // Each kept server image is sent as a part named "files" with the filename photo.png.
            postRequest.params("files", (InputStream) stream, "photo.png", progressCallBack);
        }
        postRequest.addFileParams("files",fileList,progressCallBack);
        postRequest.execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ApiException e) {
                text_submit.setClickable(true);
                bar_right.setClickable(true);
                dismissWaitingDialog();
                showToast(e.getMessage());
                toLogin(e.getCode());
            }

            @Override
            public void onSuccess(String data) {
                text_submit.setClickable(true);
                bar_right.setClickable(true);
                dismissWaitingDialog();
                // PortActivity reloads its list when it receives 10000 for its request code 9.
                setResult(10000);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 7 is the Boxing picker started in takePhoto.
            case 7:{
                if (RESULT_OK == resultCode) {
                    List<BaseMedia> medias = Boxing.getResult(data);
                    // A null or empty selection is ignored. Otherwise the picked paths are
                    // compressed and then appended to the grid.
                    if (medias != null&& medias.size()>0) {
                        List<String> list = new ArrayList<String>();
                        for (BaseMedia media : medias){
                            list.add(media.getPath());
                        }
                        compressPhoto(list);
                    }
                }}
            break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()){
            case R.id.img_photo:{
                // The position equal to pathList.size() is the trailing add cell, and at five
                // photos that position does nothing. For example, with 3 photos, tapping position
                // 3 opens the picker allowing 2 more.
                if(position==pathList.size()){
                    if(position!=5){
                        if(!checkPermissions(NEEDED_PERMISSIONS)){
                            showPermissionDialog("申请开启您的相机和存储权限,以便编辑港口码头。",NEEDED_PERMISSIONS,ACTION_REQUEST_PERMISSIONS);
                        }else{
                            takePhoto();
                        }
                    }
                }else{
                    Intent intent = new Intent(this,PhotoViewActivity.class);
                    // The cast holds because pathList is created as an ArrayList in
                    // initRecyclerView.
                    intent.putStringArrayListExtra("photo_view", (ArrayList<String>) pathList);
                    intent.putExtra("photo_position",position);
                    startActivity(intent);
                }
            }break;
            case R.id.img_delete:{
                // Removing a server URL here means submit will not include it.
                pathList.remove(position);
                addPhotoAdapter.notifyDataSetChanged();
            }break;
        }

    }

    private void takePhoto() {
        // The picker's image loader is set up again before each launch.
        BoxingMediaLoader.getInstance().init(new BoxingGlideLoader());
        BoxingConfig multiImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG)
                .needCamera(R.drawable.camera).needGif();
        // The picker allows only the remaining slots. For example, with 2 photos already in the
        // grid, up to 3 more can be picked.
        multiImgConfig.withMaxCount(5-pathList.size());
        Boxing.of(multiImgConfig).withIntent(this, BoxingActivity.class).start(this, 7);
    }

    private void compressPhoto(List<String> list){
        // observeOn(Schedulers.io()) moves the Luban compression off the main thread; the files go
        // to the external cache directory. The results are appended on the main thread, and their
        // local paths make submit send them as files.
        Flowable.just(list)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull List<String> paths) throws Exception {
                        String dir = getExternalCacheDir().getPath();
                        return Luban.with(PortEditActivity.this).load(paths).setTargetDir(dir).get();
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

    /**
     * This request code is passed to showPermissionDialog and matched in
     * onRequestPermissionsResult.
     */
    private static final int ACTION_REQUEST_PERMISSIONS = 0x001;
    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ACTION_REQUEST_PERMISSIONS:
                // Any permission not granted shows the dialog again. Otherwise the picker opens,
                // and an empty grantResults array leaves the flag true.
                boolean isAllGranted = true;
                // 判断是否所有的权限都已经授予了
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    takePhoto();
                } else {
                    showPermissionDialog("申请开启您的相机和存储权限,以便编辑港口码头。",NEEDED_PERMISSIONS,ACTION_REQUEST_PERMISSIONS);
                }
                break;
        }
    }
}
