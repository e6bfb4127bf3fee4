/*
 * Loads an existing ship trade record from "trade/detail" by the inherited aid, fills an edit form
 * with it, and posts the edited record back to "trade/edit" together with its photos. A single
 * CbjyPublishRequest is created in init before the detail query, so bindData and the
 * ship-selection result can store a shipReportId in it before submit fills in the rest. The radio
 * group picks one of four trade type codes ("9" to "12"). Types 9 and 11 take the ship name from a
 * ship chosen in ShipSelectActivity, and types 10 and 12 take a typed name. pathList is shared
 * with AddPhotoAdapter and holds both remote image URLs and local compressed files, which submit
 * splits by their "http" prefix.
 */
package com.app.changjiangchuan.shipTrade;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.model.BaseDetailModel;
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.ui.BaseEditActivity;
import com.app.changjiangchuan.common.ui.BoxingGlideLoader;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.dictionary.DictionaryManager;
import com.app.changjiangchuan.photo.AddPhotoAdapter;
import com.app.changjiangchuan.photo.PhotoViewActivity;
import com.app.changjiangchuan.shipRecord.model.ShipRecordListModel;
import com.app.changjiangchuan.shipTrade.model.CbjyModel;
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
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * Form screen for editing a trade record, which also receives photo-grid item clicks and
 * trade-category radio changes; view clicks arrive through the inherited onClick.
 */
public class ShipTradeEditActivity extends BaseEditActivity implements AddPhotoAdapter.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request code passed to showPermissionDialog and matched again in onRequestPermissionsResult
     * before reopening the photo picker.
     */
    private final static int ACTION_REQUEST_PERMISSIONS = 1;
    /**
     * Both permissions are checked before the picker opens, because it is configured with a camera
     * entry.
     */
    private static final String[] NEEDED_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private TextView text_lslm;
    private RadioButton radio_cs;
    private RadioButton radio_qg;
    private RadioButton radio_cz;
    private RadioButton radio_qz;
    private RadioGroup radio_lslm;
    private EditText edit_cm_value;
    private TextView text_cm_value;
    private EditText edit_jzdd_value;
    private EditText edit_sscs_value;
    private Spinner spinner_cblx_value;
    private EditText edit_cc_value;
    private EditText edit_ck_value;
    private EditText edit_cs_value;
    private EditText edit_zd_value;
    private EditText edit_jd_value;
    private EditText edit_zzdw_value;
    private EditText edit_zjxh_value;
    private EditText edit_zjgl_value;
    private TextView text_jzrq_value;
    private EditText edit_bj_value;
    private TextView text_yxq_value;
    private RecyclerView recyclerview;
    private EditText edit_bz_value;
    private TextView text_fb;
    /**
     * Created once in init and reused for every submit, so values set earlier (such as
     * shipReportId) stay unless submit overwrites them.
     */
    private CbjyPublishRequest request;
    /**
     * Points to the same view id as radio_lslm; the listener, check() calls and submit all go
     * through this field.
     */
    private RadioGroup radiogroup_lslm;
    /**
     * Shared by the spinner adapter and setSpinnerSelect, so a value from the server or a chosen
     * ship maps to a position in this same list.
     */
    private List<Dictionary> shipTypeList;
    /**
     * Copied from the loaded record and written into request only for trade types 9 and 11.
     */
    private String shipReportId;
    protected AddPhotoAdapter addPhotoAdapter;
    /**
     * Same list instance the adapter displays, so every add or remove must be followed by a notify
     * call. It holds at most 5 entries, limited by the picker's max count and the add-slot check
     * in onItemClick.
     */
    protected List<String> pathList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_trade_publish);
        init();
    }

    /**
     * Order matters here: views must exist before the spinner and grid are set up, and request
     * must exist before queryData, because its async success callback writes shipReportId into
     * request.
     */
    private void init() {
        initView();
        initSpinner();
        initRecyclerView();
        request = new CbjyPublishRequest();
        queryData();
    }

    private void initView() {
        setTitleText("船舶交易编辑");
        setBarRightText("发布");
        text_lslm = (TextView) findViewById(R.id.text_lslm_key);
        radio_cs = (RadioButton) findViewById(R.id.radio_cs);
        radio_qg = (RadioButton) findViewById(R.id.radio_qg);
        radio_cz = (RadioButton) findViewById(R.id.radio_cz);
        radio_qz = (RadioButton) findViewById(R.id.radio_qz);
        radio_lslm = (RadioGroup) findViewById(R.id.radiogroup_lslm);
        radiogroup_lslm = (RadioGroup) findViewById(R.id.radiogroup_lslm);
        edit_cm_value = (EditText) findViewById(R.id.edit_cm_value);
        text_cm_value = (TextView) findViewById(R.id.text_cm_value);
        edit_jzdd_value = (EditText) findViewById(R.id.edit_jzdd_value);
        edit_sscs_value = (EditText) findViewById(R.id.edit_sscs_value);
        spinner_cblx_value = (Spinner) findViewById(R.id.spinner_cblx_value);
        edit_cc_value = (EditText) findViewById(R.id.edit_cc_value);
        edit_ck_value = (EditText) findViewById(R.id.edit_ck_value);
        edit_cs_value = (EditText) findViewById(R.id.edit_cs_value);
        edit_zd_value = (EditText) findViewById(R.id.edit_zd_value);
        edit_jd_value = (EditText) findViewById(R.id.edit_jd_value);
        edit_zzdw_value = (EditText) findViewById(R.id.edit_zzdw_value);
        edit_zjxh_value = (EditText) findViewById(R.id.edit_zjxh_value);
        edit_zjgl_value = (EditText) findViewById(R.id.edit_zjgl_value);
        text_jzrq_value = (TextView) findViewById(R.id.text_jzrq_value);
        edit_bj_value = (EditText) findViewById(R.id.edit_bj_value);
        text_yxq_value = (TextView) findViewById(R.id.text_yxq_value);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview_img);
        edit_bz_value = (EditText) findViewById(R.id.edit_bz_value);
        text_fb = (TextView) findViewById(R.id.text_fb);

        text_jzrq_value.setOnClickListener(this);
        text_yxq_value.setOnClickListener(this);
        text_fb.setOnClickListener(this);
        text_cm_value.setOnClickListener(this);
        radiogroup_lslm.setOnCheckedChangeListener(this);


        // The listener is already attached, so this check fires onCheckedChanged; the next two
        // lines set the same visibility that type 9 gets there.
        radiogroup_lslm.check(R.id.radio_cs);
        text_cm_value.setVisibility(View.VISIBLE);
        edit_cm_value.setVisibility(View.INVISIBLE);
    }

    /**
     * Three-column grid with a 5 dp transparent divider; the adapter reads pathList directly, so
     * no copy is made.
     */
    private void initRecyclerView() {
        pathList = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(manager);
        recyclerview.addItemDecoration(new DividerGridItemDecoration(this, DensityUtils.dp2px(this, 5),
                R.color.transparent));
        addPhotoAdapter = new AddPhotoAdapter(this, pathList);
        addPhotoAdapter.setOnItemClickListener(this);
        recyclerview.setAdapter(addPhotoAdapter);
    }

    private void initSpinner() {
        shipTypeList = DictionaryManager.getInstance().getShipType();
        createSpinnerAdapter(spinner_cblx_value, shipTypeList, "请选择所需船型");
    }

    /**
     * The local request shadows the field and carries only the aid; the form request field is left
     * untouched here.
     */
    private void queryData() {
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);
        bindDisposable(EasyHttp.post("trade/detail")
                .params(request)
                .execute(new CallBack<CbjyModel>() {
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
                    public void onSuccess(CbjyModel model) {
                        // Form fields are bound before photos; the two calls are independent,
                        // since updatePhoto only touches pathList and the grid.
                        bindData(model);
                        updatePhoto(model);
                    }
                }));
    }

    /**
     * Copies the server record into the form. A date value that is empty or "0" leaves its field
     * blank, which matches how submit sends "0" when no end date is chosen.
     */
    private void bindData(CbjyModel model) {
        text_cm_value.setText(model.getChuanming());
        edit_cm_value.setText(model.getChuanming());
        edit_jzdd_value.setText(model.getChuanchang1());
        edit_sscs_value.setText(model.getNativeplace());
        edit_cc_value.setText(model.getChuanchang());
        edit_ck_value.setText(model.getChuankuan());
        edit_cs_value.setText(model.getChuanshen());
        edit_zd_value.setText(model.getDunwei());
        edit_jd_value.setText(model.getJingdunwei());
        edit_zzdw_value.setText(model.getZaizhongdunwei());
        edit_zjxh_value.setText(model.getZhujixinghao());
        edit_zjgl_value.setText(model.getGonglv());
        if (!TextUtils.isEmpty(model.getNianfen()) && !TextUtils.equals("0", model.getNianfen())) {
            text_jzrq_value.setText(model.getNianfen());
        }
        edit_bj_value.setText(model.getBaojia2());
        if (!TextUtils.isEmpty(model.getEndtime()) && !TextUtils.equals("0", model.getEndtime())) {
            // endtime arrives in seconds; appending "000" turns it into milliseconds for Date,
            // e.g. "1700000000" becomes 1700000000000 and is shown as yyyy-MM-dd. A non-numeric
            // value makes Long.parseLong throw.
            text_yxq_value.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(model.getEndtime() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD));
        }
        edit_bz_value.setText(model.getBeizhu11());


        // Selects the spinner entry whose dictionary value matches infotype, using the shared
        // shipTypeList.
        setSpinnerSelect(spinner_cblx_value, shipTypeList, model.getInfotype());

        shipReportId = model.getShipReportId();
        // Maps the stored type code to a radio button, and each check() also updates the name
        // field visibility through onCheckedChanged. Only 9 and 11 keep the linked shipReportId.
        // Any other code leaves the default radio_cs selection from initView.
        switch (model.getTypeid()) {

            case "9": {
                radiogroup_lslm.check(R.id.radio_cs);
                request.setShipReportId(shipReportId);
            }
            break;
            case "10": {
                radiogroup_lslm.check(R.id.radio_qg);
            }
            break;
            case "11": {
                radiogroup_lslm.check(R.id.radio_cz);
                request.setShipReportId(shipReportId);
            }
            break;
            case "12": {
                radiogroup_lslm.check(R.id.radio_qz);
            }
            break;
        }
    }

    /**
     * Reads every form field into the shared request and uploads it with the photos. Both submit
     * controls stay disabled until the server answers.
     */
    private void submit() {
        request.setAid(aid);
        //船名
        String cm_value = edit_cm_value.getText().toString().trim();
        String text_cm = text_cm_value.getText().toString().trim();
        //交易类目
        switch (radiogroup_lslm.getCheckedRadioButtonId()) {
            case R.id.radio_cs: {
                request.setChuanming(text_cm);
                if (TextUtils.isEmpty(text_cm)) {
                    request.setChuanming("0");
                }
                request.setTradeType("9");
            }
            break;
            case R.id.radio_cz: {
                request.setChuanming(text_cm);
                if (TextUtils.isEmpty(text_cm)) {
                    request.setChuanming("0");
                }
                request.setTradeType("11");
            }
            break;
            case R.id.radio_qg: {
                request.setChuanming(cm_value);
                if (TextUtils.isEmpty(cm_value)) {
                    request.setChuanming("0");
                }
                request.setTradeType("10");
                request.setShipReportId("");
            }
            break;
            case R.id.radio_qz: {
                request.setChuanming(cm_value);
                if (TextUtils.isEmpty(cm_value)) {
                    request.setChuanming("0");
                }
                request.setTradeType("12");
                request.setShipReportId("");
            }
            break;
        }

        String jzdd = edit_jzdd_value.getText().toString().trim();
        request.setProducedPlace(jzdd);
        String sscs = edit_sscs_value.getText().toString().trim();
        request.setNativePlace(sscs);
        // getSelectedItem is cast straight to Dictionary, and its value is sent as chuanxing.
        Dictionary dictionary = (Dictionary) spinner_cblx_value.getSelectedItem();
        request.setChuanxing(dictionary.getValue());
        String cc = edit_cc_value.getText().toString().trim();
        request.setChuanchang(cc);
        String ck = edit_ck_value.getText().toString().trim();
        request.setChuankuan(ck);
        String cs = edit_cs_value.getText().toString().trim();
        request.setChuanshen(cs);
        String zd = edit_zd_value.getText().toString().trim();
        request.setDunwei(zd);
        String jd = edit_jd_value.getText().toString().trim();
        request.setJingdunwei(jd);
        String zzdw = edit_zzdw_value.getText().toString().trim();
        request.setZaizhongdunwei(zzdw);
        String zjxh = edit_zjxh_value.getText().toString().trim();
        request.setZhujixinghao(zjxh);
        String zjgl = edit_zjgl_value.getText().toString().trim();
        request.setGonglv(zjgl);
        // Holds either the server's nianfen or the picker's yyyyMMdd text, e.g. "20240305", and is
        // sent unchanged.
        String jzrq = text_jzrq_value.getText().toString().trim();
        request.setNianfen(jzrq);
        String bj = edit_bj_value.getText().toString().trim();
        request.setBaojia(bj);
        String yxqz = text_yxq_value.getText().toString().trim();
        if (!TextUtils.isEmpty(yxqz)) {
            // getTime() is in milliseconds, and the first 10 characters keep whole seconds for the
            // server, e.g. 1700000000000 gives "1700000000". This holds only while the millisecond
            // value has 13 digits. The text must be in the "yyyy-MM-dd" form written by the picker
            // in onClick, or parsing fails.
            String endtime = String.valueOf(DateTimeUtils.formatDate(yxqz, DateTimeUtils.DateFormat.YYYY_MM_DD).getTime()).substring(0, 10);
            request.setEndtime(endtime);
        } else {
            // "0" marks no end date, the same value bindData treats as empty.
            request.setEndtime("0");
        }

        String bz = edit_bz_value.getText().toString().trim();
        request.setRemarks(bz);

        // Remote "http" photos are re-sent as streams taken from the adapter's map, and a URL with
        // no map entry is left out of the upload. Local paths are sent as files. Both kinds go
        // under the "files" field.
        List streams = new ArrayList<>();
        HashMap inputStreamHashMap = this.addPhotoAdapter.getInputStreamHashMap();
        List<File> files = new ArrayList<>();
        for (String path : pathList) {
            if (path.startsWith("http")) {
                if (inputStreamHashMap.containsKey(path)) {
                    streams.add(inputStreamHashMap.get(path));
                }
            } else {
                File file = new File(path);
                files.add(file);
            }
        }
        // Closes the waiting dialog once the upload reports done; onSuccess and onError also close
        // it, so it closes whichever comes first.
        UIProgressResponseCallBack callBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                long progress = bytesRead * 100 / contentLength;
                if (done) {
                    dismissWaitingDialog();
                }
            }
        };
        // Blocks a second submit while this one is in flight; both callbacks below make the
        // controls clickable again.
        text_fb.setClickable(false);
        bar_right.setClickable(false);
        startWaitingDialog();
        PostRequest postRequest = EasyHttp.post("trade/edit");
        for (Object stream : streams) {
            // Each remote stream is attached under the same file name "photo.jpg".
            postRequest.params("files", (InputStream) stream, "photo.jpg", callBack);
        }
        bindDisposable(postRequest
                .params(request)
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
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(String str) {
                        text_fb.setClickable(true);
                        bar_right.setClickable(true);
                        dismissWaitingDialog();
                        // Result code 10000 tells the calling screen that the edit was saved.
                        setResult(10000);
                        finish();
                    }
                }));
    }

    /**
     * Rebuilds pathList from the comma-separated image names, turning each into a full path
     * through Utils. When imgs is empty, the list and grid visibility are left unchanged.
     */
    protected void updatePhoto(BaseDetailModel model) {

        if (!TextUtils.isEmpty(model.getImgs())) {
            pathList.clear();
            String[] imgs = model.getImgs().split(",");
            recyclerview.setVisibility(View.VISIBLE);
            for (String string : imgs) {
                String path = Utils.getInstance().getImagePath(string);
                pathList.add(path);
            }
            addPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * super runs first so the base class can handle its own views. Both submit controls share one
     * fast-click guard, so quick repeated taps start only one submit.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_fb:
            case R.id.bar_right:
                if (!Utils.getInstance().isFastClick()) {
                    submit();
                }
                break;
            case R.id.text_yxq_value: {
                // DatePicker months are 0-based, hence +1; year 2024, month 2, day 5 gives
                // "2024-03-05", the yyyy-MM-dd form that submit parses. The current text is passed
                // as the dialog's starting value.
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        text_yxq_value.setText(year
                                + "-" + String.format("%02d", monthOfYear + 1)
                                + "-" + String.format("%02d", dayOfMonth));
                    }
                }, text_yxq_value.getText().toString());
            }
            break;
            case R.id.text_cm_value: {
                // Request code 8 is matched in onActivityResult together with result code 10000.
                startActivityForResult(new Intent(this, ShipSelectActivity.class), 8);
                break;
            }
            case R.id.text_jzrq_value: {
                // Same picker, but written with no separators, e.g. "20240305", and opened with no
                // starting value.
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        text_jzrq_value.setText(year
                                + String.format("%02d", monthOfYear + 1)
                                + String.format("%02d", dayOfMonth));
                    }
                }, "");
            }
            break;
        }
    }

    /**
     * Code 7 is the photo picker result, which goes on to compression. Code 8 is the ship
     * selection, accepted only with result 10000 and read from the "ship" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && 7 == requestCode) {
            List<BaseMedia> selectedMedias = Boxing.getResult(data);
            if (selectedMedias != null && selectedMedias.size() > 0) {
                List<String> mSelectedPhotos = new ArrayList<>();
                for (BaseMedia baseMedia : selectedMedias) {
                    mSelectedPhotos.add(baseMedia.getPath());
                }
                compressPhoto(mSelectedPhotos);
            }
        }
        if (10000 == resultCode && 8 == requestCode) {
            ShipRecordListModel model = (ShipRecordListModel) data.getSerializableExtra("ship");
            if (model != null) {
                text_cm_value.setText(model.getChuanming());
                // The chosen ship's aid becomes shipReportId; submit keeps it for types 9 and 11
                // and clears it for 10 and 12.
                request.setShipReportId(model.getAid());
                edit_sscs_value.setText(model.getNativeplace());
                edit_cc_value.setText(model.getChuanchang());
                edit_ck_value.setText(model.getChuankuan());
                edit_cs_value.setText(model.getChuanshen());
                setSpinnerSelect(spinner_cblx_value, shipTypeList, model.getInfotype());
            }
        }
    }

    /**
     * The photo grid reports clicks on the image and on its delete icon through this one callback,
     * with the view id telling them apart.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (view.getId()) {
            case R.id.img_photo: {
                // A position equal to the list size is treated as the add slot after the last
                // photo. At 5 photos that slot does nothing; otherwise permissions are checked
                // before the picker opens.
                if (position == pathList.size()) {
                    if (position != 5) {
                        if (!checkPermissions(NEEDED_PERMISSIONS)) {
                            showPermissionDialog("申请开启您的相机和存储权限,以便编辑船舶交易。", NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
                            return;
                        }
                        takePhoto();
                    }
                } else {
                    // Opens the full-screen viewer at the tapped photo, passing the whole list so
                    // the viewer can page through it.
                    Intent i = new Intent(this, PhotoViewActivity.class);
                    i.putStringArrayListExtra("photo_view", (ArrayList<String>) pathList);
                    i.putExtra("photo_position", position);
                    startActivity(i);
                }

                break;
            }
            case R.id.img_delete: {
                // Removes the photo from the shared list; the adapter must then be told to redraw.
                pathList.remove(position);
                addPhotoAdapter.notifyDataSetChanged();
            }
            break;
        }
    }


    /**
     * 选择图片
     */
    private void takePhoto() {
        // The picker's max count is what is left of the 5-photo limit, e.g. 2 photos allow 3 more.
        // The result comes back under request code 7.
        BoxingMediaLoader.getInstance().init(new BoxingGlideLoader());
        BoxingConfig multiImgConfig = new BoxingConfig(BoxingConfig.Mode.MULTI_IMG);
        multiImgConfig.needCamera(R.drawable.camera).needGif().withMaxCount(5 - pathList.size());
        Boxing.of(multiImgConfig).withIntent(this, BoxingActivity.class).start(this, 7);
    }

    /**
     * 压缩图片
     */
    private void compressPhoto(List<String> photos) {
        // Compression with Luban runs on the io thread, because observeOn comes before map, and
        // writes into the external cache dir. The compressed files are appended to pathList on the
        // main thread.
        Flowable.just(photos).observeOn(Schedulers.io()).map(new Function<List<String>, List<File>>() {
            @Override
            public List<File> apply(List<String> list) throws Exception {
                String externalCachePath = getExternalCacheDir().getPath();
                return Luban.with(ShipTradeEditActivity.this).load(list).setTargetDir(externalCachePath).get();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<File>>() {
            @Override
            public void accept(List<File> files) throws Exception {
                for (File newFile : files) {
                    pathList.add(newFile.getPath());
                }
                addPhotoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Types 9 and 11 show the tappable ship selector and 10 and 12 show the free-text name field.
     * INVISIBLE keeps the hidden view's layout space, so the two views can share one spot.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio_cs: {
                text_cm_value.setVisibility(View.VISIBLE);
                edit_cm_value.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.radio_qg: {
                text_cm_value.setVisibility(View.INVISIBLE);
                edit_cm_value.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.radio_cz: {
                text_cm_value.setVisibility(View.VISIBLE);
                edit_cm_value.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.radio_qz: {
                text_cm_value.setVisibility(View.INVISIBLE);
                edit_cm_value.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Handles the permission request made from onItemClick.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ACTION_REQUEST_PERMISSIONS) {
            // ANDs every grant result into one flag that starts at 1; a single denied permission
            // sets it to 0 and shows the request dialog again instead of opening the picker.
            int permissionGranted = 1;
            for (int grantResult : grantResults) {
                permissionGranted &= grantResult == PackageManager.PERMISSION_GRANTED ? 1 : 0;
            }
            if (permissionGranted == 1) {
                takePhoto();
            } else {
                showPermissionDialog("申请开启您的相机和存储权限,以便编辑船舶交易。", NEEDED_PERMISSIONS, ACTION_REQUEST_PERMISSIONS);
            }
        }
    }
}
