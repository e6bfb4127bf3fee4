/*
 * Collects a ship trade listing (ship details, dates, price, remarks and up to five photos) and
 * posts it with the photos as a multipart request to "trade/publish". The checked radio button
 * picks the trade type code, and a ship picked in ShipSelectActivity (request code 8) pre-fills
 * the ship name, home port, size fields and ship type. Photos come from the Boxing picker (request
 * code 7), are compressed on an IO thread, and are added to pathList, which the photo grid adapter
 * shares. submit reads every field into one reused CbjyPublishRequest. On success it returns
 * result 10000 to its caller and closes.
 */
package com.app.changjiangchuan.shipTrade;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.common.ui.BoxingGlideLoader;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.dictionary.DictionaryManager;
import com.app.changjiangchuan.photo.AddPhotoAdapter;
import com.app.changjiangchuan.photo.PhotoViewActivity;
import com.app.changjiangchuan.shipRecord.model.ShipRecordListModel;
import com.app.changjiangchuan.shipTrade.model.CbjyPublishRequest;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * 描述：船舶交易发布
 */
public class ShipTradePublishActivity extends BaseBarActivity implements AddPhotoAdapter.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Free-text inputs; submit trims each one before putting it in the request.
     */
    private EditText edit_bj_value, edit_zd_value, edit_zjxh_value, edit_zjgl_value, edit_cm_value, edit_jzdd_value, edit_sscs_value, edit_cc_value, edit_ck_value, edit_cs_value, edit_jd_value, edit_zzdw_value, edit_bz_value;
    private TextView text_lslm, text_jzrq_value, text_yxq_value, text_fb;
    private TextView text_cm_value;
    private RadioGroup radiogroup_lslm;
    private RecyclerView recyclerview;
    protected AddPhotoAdapter addPhotoAdapter;
    /**
     * Paths of the compressed photos in display order. AddPhotoAdapter shows this same list, and
     * its size decides where the add tile sits and how many more photos may be picked.
     */
    protected List<String> pathList;
    /**
     * Ship type entries that back the spinner; setSpinnerSelect also uses them to pre-select a
     * type from a picked ship.
     */
    private List<Dictionary> shipTypeList;
    private Spinner spinner_cblx_value;
    private RadioButton radio_cs, radio_qg, radio_cz, radio_qz;
    /**
     * Looked up from the same view id as radiogroup_lslm.
     */
    private RadioGroup radio_lslm;

    /**
     * Created once, so each submit overwrites the fields it sets on the same object.
     */
    private CbjyPublishRequest request;

    /**
     * Request code for the camera and storage permission request, checked in
     * onRequestPermissionsResult.
     */
    private static final int ACTION_REQUEST_PERMISSIONS = 0x1;
    //相机权限
    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_trade_publish);
        init();
    }

    private void init() {
        initView();
        initSpinner();
        initRecyclerView();

        request = new CbjyPublishRequest();
    }

    private void initView() {
        setTitleText("船舶交易");
        setBarRightText("发布");

        text_lslm = findViewById(R.id.text_lslm_key);
        radio_cs = findViewById(R.id.radio_cs);
        radio_qg = findViewById(R.id.radio_qg);
        radio_cz = findViewById(R.id.radio_cz);
        radio_qz = findViewById(R.id.radio_qz);
        radio_lslm = findViewById(R.id.radiogroup_lslm);
        radiogroup_lslm = findViewById(R.id.radiogroup_lslm);
        edit_cm_value = findViewById(R.id.edit_cm_value);
        text_cm_value = findViewById(R.id.text_cm_value);//点击选择船舶
        edit_jzdd_value = findViewById(R.id.edit_jzdd_value);
        edit_sscs_value = findViewById(R.id.edit_sscs_value);
        spinner_cblx_value = findViewById(R.id.spinner_cblx_value);
        edit_cc_value = findViewById(R.id.edit_cc_value);
        edit_ck_value = findViewById(R.id.edit_ck_value);
        edit_cs_value = findViewById(R.id.edit_cs_value);
        edit_zd_value = findViewById(R.id.edit_zd_value);
        edit_jd_value = findViewById(R.id.edit_jd_value);
        edit_zzdw_value = findViewById(R.id.edit_zzdw_value);
        edit_zjxh_value = findViewById(R.id.edit_zjxh_value);
        edit_zjgl_value = findViewById(R.id.edit_zjgl_value);
        text_jzrq_value = findViewById(R.id.text_jzrq_value);
        edit_bj_value = findViewById(R.id.edit_bj_value);
        text_yxq_value = findViewById(R.id.text_yxq_value);
        recyclerview = findViewById(R.id.recyclerview_img);
        edit_bz_value = findViewById(R.id.edit_bz_value);
        text_fb = findViewById(R.id.text_fb);

        text_jzrq_value.setOnClickListener(this);
        text_yxq_value.setOnClickListener(this);
        text_fb.setOnClickListener(this);
        text_cm_value.setOnClickListener(this);
        radiogroup_lslm.setOnCheckedChangeListener(this);
        // The listener is attached first, so this default choice also goes through
        // onCheckedChanged and submit always finds a checked button.
        radiogroup_lslm.check(R.id.radio_cs);
        edit_cm_value.setVisibility(View.VISIBLE);
    }

    private void initRecyclerView() {
        pathList = new ArrayList<>();
        // Three photos per row in the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5), R.color.transparent));

        addPhotoAdapter = new AddPhotoAdapter(this, pathList);
        addPhotoAdapter.setOnItemClickListener(this);
        recyclerview.setAdapter(addPhotoAdapter);
    }

    private void initSpinner() {
        DictionaryManager instance = DictionaryManager.getInstance();
        shipTypeList = instance.getShipType();
        // The selected item is read back as a Dictionary in submit, whose value becomes the ship
        // type.
        createSpinnerAdapter(spinner_cblx_value, shipTypeList, "请选择所需船型");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_fb: //发布
            case R.id.bar_right:
                // The publish text and the bar button share this path, and a fast repeat click
                // returns before submit.
                if (Utils.getInstance().isFastClick()) return;
                submit();

                break;

            case R.id.text_cm_value://选择船舶
                Intent intent = new Intent(this, ShipSelectActivity.class);
                // The result comes back in onActivityResult as result code 10000 with the chosen
                // ship in the "ship" extra.
                startActivityForResult(intent, 8);
                break;

            case R.id.text_jzrq_value: //日期控件
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months start at 0, hence month + 1, and the date is joined
                        // with no separators: month index 2 with day 5 gives "03" then "05" after
                        // the year.
                        text_jzrq_value.setText(year + String.format("%02d", month + 1) + String.format("%02d", dayOfMonth));
                    }
                }, "");
                break;
            case R.id.text_yxq_value:
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Writes year-month-day with dashes, the same form that submit parses as
                        // YYYY_MM_DD. Month index 11 becomes "12".
                        text_yxq_value.setText(year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth));
                    }
                }, text_yxq_value.getText().toString());
                break;
        }
    }

    /**
     * 提交
     */
    private void submit() {
        //-----------------请求参数module1----------------------------------------------------------
        String chuanming_value = edit_cm_value.getText().toString().trim();

        // Each button sets its own trade type code: 9, 10, 11 or 12. A blank ship name is sent as
        // "0". The buttons for codes 10 and 12 also send an empty ship report id.
        switch (radiogroup_lslm.getCheckedRadioButtonId()) {
            case R.id.radio_cs:
                request.setChuanming(chuanming_value);
                if (TextUtils.isEmpty(chuanming_value)) {
                    request.setChuanming("0");
                }
                request.setTradeType("9");
                break;
            case R.id.radio_qg:
                request.setChuanming(chuanming_value);
                if (TextUtils.isEmpty(chuanming_value)) {
                    request.setChuanming("0");
                }
                request.setTradeType("10");
                request.setShipReportId("");
                break;
            case R.id.radio_cz:
                request.setChuanming(chuanming_value);
                if (TextUtils.isEmpty(chuanming_value)) {
                    request.setChuanming("0");
                }
                request.setTradeType("11");
                break;
            case R.id.radio_qz:
                request.setChuanming(chuanming_value);
                if (TextUtils.isEmpty(chuanming_value)) {
                    request.setChuanming("0");
                }
                request.setTradeType("12");
                request.setShipReportId("");
                break;
        }
        String jzdd_value = edit_jzdd_value.getText().toString().trim();
        request.setProducedPlace(jzdd_value);
        String sscs_value = edit_sscs_value.getText().toString().trim();
        request.setNativePlace(sscs_value);
        // The cast assumes the spinner adapter holds Dictionary items.
        Dictionary dictionary = (Dictionary) spinner_cblx_value.getSelectedItem();
        request.setChuanxing(dictionary.getValue());
        String cc_value = edit_cc_value.getText().toString().trim();
        request.setChuanchang(cc_value);
        String ck_value = edit_ck_value.getText().toString().trim();
        request.setChuankuan(ck_value);
        String cs_value = edit_cs_value.getText().toString().trim();
        request.setChuanshen(cs_value);
        String zd_value = edit_zd_value.getText().toString().trim();
        request.setDunwei(zd_value);
        String jd_value = edit_jd_value.getText().toString().trim();
        request.setJingdunwei(jd_value);
        String zzdw_value = edit_zzdw_value.getText().toString().trim();
        request.setZaizhongdunwei(zzdw_value);
        String zjxh_value = edit_zjxh_value.getText().toString().trim();
        request.setZhujixinghao(zjxh_value);
        String zjgl_value = edit_zjgl_value.getText().toString().trim();
        request.setGonglv(zjgl_value);
        String jzrq_value = text_jzrq_value.getText().toString().trim();
        request.setNianfen(jzrq_value);
        String bj_value = edit_bj_value.getText().toString().trim();
        request.setBaojia(bj_value);
        String yxq_value = text_yxq_value.getText().toString().trim();
        // The expiry date is sent as Unix seconds: the millisecond time as a string, cut to its
        // first 10 digits, so a 13-digit millisecond value loses its last three digits. An empty
        // field is sent as "0".
        if (!TextUtils.isEmpty(yxq_value)) {
            Date date = DateTimeUtils.formatDate(yxq_value, DateTimeUtils.DateFormat.YYYY_MM_DD);
            String endtime = String.valueOf(date.getTime()).substring(0, 10);
            request.setEndtime(endtime);
        } else {
            request.setEndtime("0");
        }
        String bz_value = edit_bz_value.getText().toString().trim();
        request.setRemarks(bz_value);
        //-----------------请求参数module1----------------------------------------------------------

        //图片
        List<File> files = new ArrayList<>();
        // Builds the upload list from pathList, so the files are sent in grid order.
        for (String path : pathList) {
            files.add(new File(path));
        }

        // Only done is acted on: the waiting dialog is closed once the upload finishes.
        UIProgressResponseCallBack progressResponseCallBack = new UIProgressResponseCallBack() {

            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                long progress = bytesRead * 100 / contentLength;
                if (done) {
                    //完成
                    dismissWaitingDialog();
                }
            }
        };

        // Both publish controls are disabled while the request runs so a second submit can't
        // start; onError and onSuccess turn them back on.
        text_fb.setClickable(false);
        bar_right.setClickable(false);

        startWaitingDialog();

        PostRequest postRequest = EasyHttp.post("trade/publish");
        postRequest.params(request);
        // All photos go under the single form field name "files".
        bindDisposable(postRequest.addFileParams("files", files, progressResponseCallBack).//文件的集合
                execute(new CallBack<String>() {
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
                        // Inherited handling of the error code, called after the toast shows the
                        // message.
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(String s) {
                        text_fb.setClickable(true);
                        bar_right.setClickable(true);
                        dismissWaitingDialog();
                        //通知 列表刷新
                        setResult(10000);
                        finish();
                    }
                }));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 7 is the Boxing picker started in takePhoto. Only a non-empty selection is
        // compressed and added.
        if (resultCode == RESULT_OK && 7 == requestCode) {
            List<BaseMedia> medias = Boxing.getResult(data);
            if (medias != null && medias.size() > 0) {
                List<String> list = new ArrayList<>();
                for (BaseMedia media : medias) {
                    list.add(media.getPath());
                }
                compressPhoto(list);
            }
        }

        // The ship picker answers with result code 10000. data is read without a null check, so
        // that result must always carry an intent.
        if (10000 == resultCode && 8 == requestCode) {
            ShipRecordListModel shipRecordListModel = (ShipRecordListModel) data.getSerializableExtra("ship");
            if (shipRecordListModel != null) {

                text_cm_value.setText(shipRecordListModel.getChuanming());// 名称
                edit_sscs_value.setText(shipRecordListModel.getNativeplace());//船籍港

                edit_cc_value.setText(shipRecordListModel.getChuanchang());//船长
                edit_ck_value.setText(shipRecordListModel.getChuankuan());//船宽
                edit_cs_value.setText(shipRecordListModel.getChuanshen());//船深

                // Selects the spinner entry that matches the ship's type.
                setSpinnerSelect(spinner_cblx_value, shipTypeList, shipRecordListModel.getInfotype());//船型
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.img_photo:
                // The tile at index pathList.size() is the add tile. With 5 photos the limit is
                // reached and a tap there does nothing. A tap on any other tile opens the viewer
                // at that photo.
                if (position == pathList.size()) {
                    if (position != 5) {
                        // The picker opens only when both camera and storage permissions are held;
                        // otherwise a dialog asks for them.
                        if (checkPermissions(NEEDED_PERMISSIONS)) {
                            takePhoto();
                        } else {
                            //去申请权限
                            showPermissionDialog("申请开启您的相机和存储权限,以便发布船舶交易。", NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
                        }
                    }
                } else {
                    Intent intent = new Intent(this, PhotoViewActivity.class);
                    // The cast holds because initRecyclerView created pathList as an ArrayList.
                    intent.putStringArrayListExtra("photo_view", (ArrayList<String>) pathList);
                    intent.putExtra("photo_position", position);
                    startActivity(intent);
                }
                break;
            case R.id.img_delete:
                // The position is removed from the shared list and the whole grid is redrawn, so
                // the add tile moves back up one slot.
                pathList.remove(position);
                addPhotoAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void takePhoto() {
        // Sets the image loader before every picker launch.
        BoxingMediaLoader.getInstance().init(new BoxingGlideLoader());
        BoxingConfig config = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        // The picker allows only the remaining slots: with 2 photos already added, at most 3 more
        // can be chosen.
        config.needCamera(R.drawable.camera).needGif().withMaxCount(5 - pathList.size());
        Boxing.of(config).withIntent(this, BoxingActivity.class).start(this, 7);
    }

    /**
     * 压缩图片
     *
     * @param path
     */
    private void compressPhoto(List<String> path) {
        // The list of picked paths moves to an IO thread, where Luban compresses the files
        // synchronously into the external cache directory. The results come back on the main
        // thread, the only thread that touches pathList and the adapter.
        Flowable.just(path)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> list) throws Exception {
                        String path = getExternalCacheDir().getPath();
                        return Luban.with(ShipTradePublishActivity.this)
                                .load(list)
                                .setTargetDir(path)
                                .get();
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
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Every choice shows the ship name input and hides the ship selection text.
        switch (checkedId) {
            case R.id.radio_cs:
            case R.id.radio_cz:
                text_cm_value.setVisibility(View.INVISIBLE);
                edit_cm_value.setVisibility(View.VISIBLE);
                break;
            case R.id.radio_qg:
            case R.id.radio_qz:
                text_cm_value.setVisibility(View.INVISIBLE);
                edit_cm_value.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ACTION_REQUEST_PERMISSIONS) {
            // The result is true only if every entry is granted. An empty result array leaves it
            // true, and then the picker opens.
            boolean isOk = true;
            for (int grantResult : grantResults) {
                isOk &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if (isOk) {
                takePhoto();
            } else {
                // A refusal shows the same permission request dialog again.
                showPermissionDialog("申请开启您的相机和存储权限,以便发布船舶交易。", NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
            }
        }
    }
}
