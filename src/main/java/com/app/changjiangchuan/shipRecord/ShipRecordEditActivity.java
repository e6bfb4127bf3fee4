/*
 * Loads an existing ship record into a form and lets the user change and resubmit it. onCreate
 * inflates the shared publish layout, and init binds the views and fills the ship-type spinner
 * from DictionaryManager before calling queryData. queryData posts the intent's aid to
 * shipRecord/detail and hands the returned ShipRecordModel to bindData, which fills the form. The
 * date field opens a picker that writes a compact yyyyMMdd string. The bar action and the bottom
 * button both run submit, which checks the name and tonnage, builds a ShipRecordRequest and posts
 * it to shipRecord/edit.
 */
package com.app.changjiangchuan.shipRecord;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.ui.BaseEditActivity;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.dictionary.DictionaryManager;
import com.app.changjiangchuan.shipRecord.model.ShipRecordModel;
import com.app.changjiangchuan.shipRecord.model.ShipRecordRequest;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;

import java.util.List;

/**
 * Shares its fields, date picker and submit steps with ShipRecordPublishActivity, but extends
 * BaseEditActivity, first fills the form from the server, and sends aid with the other fields to
 * the edit endpoint.
 */
public class ShipRecordEditActivity extends BaseEditActivity{
    private EditText edit_cm_value;// 船名
    private EditText text_ais_value;// ais编码
    private RadioButton radio_qz;// 前置
    private RadioButton radio_hz;// 后置
    private RadioGroup radiogroup_jsswz;// 位置
    private EditText edit_sscs_value;// 所属船社
    private Spinner spinner_cblx_value;// 船型
    private EditText edit_cc_value;// 船长
    private EditText edit_ck_value;// 船宽
    private EditText edit_cs_value;// 船深
    private EditText text_zd_value;// 装载吨位
    private EditText edit_zjgl_value;// 主机功率
    private TextView text_jzrq_value;// 建造日期
    private RadioButton radio_w;// 无
    private RadioButton radio_zdpj;// 自动棚架
    private RadioButton radio_sdpj;// 手动棚架
    private RadioButton radio_yb;// 雨布
    private RadioGroup radiogroup_fcsb;// 封仓设备
    private EditText text_ckc_value;// 尺寸长
    private EditText text_ckk_value;// 尺寸宽
    private EditText edit_bz_value;// 备注
    private TextView text_fb;// 发布按钮

    /**
     * Ship-type dictionary entries behind the spinner; bindData uses this list to select the
     * stored type, and submit reads the value of the chosen entry.
     */
    private List<Dictionary> shipTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_record_publish);
        init();
    }

    /**
     * The order matters: views must be bound before the spinner adapter is attached, and
     * shipTypeList must be loaded before queryData starts, because the detail response is matched
     * against that list in setSpinnerSelect.
     */
    private void init() {
        initView();
        initSpinner();
        setTitleText("船舶档案");
        setBarRightText("发布");
        queryData();
    }

    private void initView() {
        edit_cm_value = (EditText) findViewById(R.id.edit_cm_value);
        text_ais_value = (EditText) findViewById(R.id.text_ais_value);
        radio_qz = (RadioButton) findViewById(R.id.radio_qz);
        radio_hz = (RadioButton) findViewById(R.id.radio_hz);
        radiogroup_jsswz = (RadioGroup) findViewById(R.id.radiogroup_jsswz);
        edit_sscs_value = (EditText) findViewById(R.id.edit_sscs_value);
        spinner_cblx_value = (Spinner) findViewById(R.id.spinner_cblx_value);
        edit_cc_value = (EditText) findViewById(R.id.edit_cc_value);
        edit_ck_value = (EditText) findViewById(R.id.edit_ck_value);
        edit_cs_value = (EditText) findViewById(R.id.edit_cs_value);
        text_zd_value = (EditText) findViewById(R.id.text_zd_value);
        edit_zjgl_value = (EditText) findViewById(R.id.edit_zjgl_value);
        text_jzrq_value = (TextView) findViewById(R.id.text_jzrq_value);
        radio_w = (RadioButton) findViewById(R.id.radio_w);
        radio_zdpj = (RadioButton) findViewById(R.id.radio_zdpj);
        radio_sdpj = (RadioButton) findViewById(R.id.radio_sdpj);
        radio_yb = (RadioButton) findViewById(R.id.radio_yb);
        radiogroup_fcsb = (RadioGroup) findViewById(R.id.radiogroup_fcsb);
        text_ckc_value = (EditText) findViewById(R.id.text_ckc_value);
        text_ckk_value = (EditText) findViewById(R.id.text_ckk_value);
        edit_bz_value = (EditText) findViewById(R.id.edit_bz_value);
        text_fb = (TextView) findViewById(R.id.text_fb);
        text_jzrq_value.setOnClickListener(this);
        text_fb.setOnClickListener(this);
        // One listener (this) serves the date field and both publish controls; onClick tells them
        // apart by view id.
        bar_right.setOnClickListener(this);
    }

    private void initSpinner() {
        shipTypeList = DictionaryManager.getInstance().getShipType();
        createSpinnerAdapter(spinner_cblx_value,shipTypeList,"请选择所需船型");
    }

    /**
     * Fetches the record named by the "aid" intent extra. On failure the server message is shown
     * as a toast and toLogin is given the error code; on success the form is filled through
     * bindData.
     */
    private void queryData(){
        String aid = getIntent().getStringExtra("aid");
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);
        EasyHttp.post("shipRecord/detail")
                .params(request)
                .execute(new CallBack<ShipRecordModel>() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(ShipRecordModel model) {
                        bindData(model);
                    }
                });
    }

    private void bindData(ShipRecordModel model){
        edit_cm_value.setText(model.getChuanming());
        text_ais_value.setText(model.getMmsi());
        // Selects the spinner entry that matches the stored infotype, using the same list the
        // adapter was built from.
        setSpinnerSelect(spinner_cblx_value,shipTypeList,model.getInfotype());
        edit_sscs_value.setText(model.getNativeplace());
        edit_cc_value.setText(model.getChuanchang());
        edit_ck_value.setText(model.getChuankuan());
        edit_cs_value.setText(model.getChuanshen());
        text_zd_value.setText(model.getDunwei());
        edit_zjgl_value.setText(model.getGonglv());
        text_ckc_value.setText(model.getSize());
        text_ckk_value.setText(model.getSize2());
        edit_bz_value.setText(model.getBeizhu11());

        // An empty year or "0" counts as unset, so the date field keeps its layout text instead of
        // showing 0.
        if (!TextUtils.isEmpty(model.getNianfen()) && !TextUtils.equals("0",model.getNianfen()))
            text_jzrq_value.setText(model.getNianfen());

        // The detail response carries position as its text label, while submit sends codes ("2"
        // for 前置, "3" for 后置); any other label leaves the group unchecked.
        if (!TextUtils.isEmpty(model.getPosition())){
            switch (model.getPosition()){
                case "前置":
                    radiogroup_jsswz.check(R.id.radio_qz);
                    break;
                case "后置":
                    radiogroup_jsswz.check(R.id.radio_hz);
                    break;
            }
        }

        // Seal is matched by its text label in the same way, while submit sends codes 2 to 5 for
        // these four choices. An unknown label checks no button.
        if (!TextUtils.isEmpty(model.getSeal())){
            switch (model.getSeal()){
                case "自动棚架":
                    radiogroup_fcsb.check(R.id.radio_zdpj);
                    break;
                case "手动棚架":
                    radiogroup_fcsb.check(R.id.radio_sdpj);
                    break;
                case "雨布":
                    radiogroup_fcsb.check(R.id.radio_yb);
                    break;
                case "无":
                    radiogroup_fcsb.check(R.id.radio_w);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.text_jzrq_value:
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added. Month and day are
                        // zero-padded to two digits and appended to the year, so month index 0 and
                        // day 5 give the year digits followed by 0105.
                        text_jzrq_value.setText(year + String.format("%02d", month + 1) + String.format("%02d", dayOfMonth));
                    }
                },"");
                break;
            // The title-bar action and the bottom button start the same submission; when Utils
            // reports a fast click, the tap returns without calling submit.
            case R.id.bar_right:
            case R.id.text_fb:
                if (Utils.getInstance().isFastClick())
                    return;
                submit();
                break;
        }
    }

    /**
     * Checks and sends the edited record. Only the ship name and the tonnage are required: if
     * either is blank, a toast is shown and the method returns before the buttons are disabled, so
     * the user can correct and retry. Other text fields are sent trimmed, even when empty, and the
     * units are fixed to 吨 and KW.
     */
    private void submit(){
        ShipRecordRequest request = new ShipRecordRequest();
        // aid names the record being edited; the publish screen's request does not set it.
        request.setAid(aid);
        String name = edit_cm_value.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            Toast.makeText(this,"请填写船名",Toast.LENGTH_SHORT).show();
            return;
        }
        request.setChuanming(name);
        request.setMmsi(text_ais_value.getText().toString().trim());
        request.setShipType(((Dictionary)spinner_cblx_value.getSelectedItem()).getValue());
        request.setNativeplace(edit_sscs_value.getText().toString().trim());
        request.setChuanchang(edit_cc_value.getText().toString().trim());
        request.setChuankuan(edit_ck_value.getText().toString().trim());
        request.setChuanshen(edit_cs_value.getText().toString().trim());
        String zd_value = text_zd_value.getText().toString().trim();
        if (TextUtils.isEmpty(zd_value)){
            Toast.makeText(this,"请填写装货吨位",Toast.LENGTH_SHORT).show();
            return;
        }
        request.setDunwei(zd_value);
        request.setGonglv(edit_zjgl_value.getText().toString().trim());
        request.setNianfen(text_jzrq_value.getText().toString().trim());
        request.setSize(text_ckc_value.getText().toString().trim());
        request.setSize2(text_ckk_value.getText().toString().trim());
        request.setRemarks(edit_bz_value.getText().toString().trim());
        request.setDunweiUnit("吨");
        request.setGonglvUnit("KW");

        // If a group has nothing checked, position or seal stays unset on the request; no default
        // is sent.
        switch (radiogroup_jsswz.getCheckedRadioButtonId()){
            case R.id.radio_qz:
                request.setPosition("2");
                break;
            case R.id.radio_hz:
                request.setPosition("3");
                break;
        }

        switch (radiogroup_fcsb.getCheckedRadioButtonId()){
            case R.id.radio_zdpj:
                request.setSeal("2");
                break;
            case R.id.radio_sdpj:
                request.setSeal("3");
                break;
            case R.id.radio_yb:
                request.setSeal("4");
                break;
            case R.id.radio_w:
                request.setSeal("5");
                break;
        }
        // Both submit controls stop taking taps while the request is in flight, so a second edit
        // cannot be posted; each callback below turns them back on.
        text_fb.setClickable(false);
        bar_right.setClickable(false);
        EasyHttp.post("shipRecord/edit")
                .params(request)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onCompleted() {}

                    // On failure the controls are tappable again so the user can retry after
                    // reading the toast; toLogin receives the error code.
                    @Override
                    public void onError(ApiException e) {
                        text_fb.setClickable(true);
                        bar_right.setClickable(true);
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(String s) {
                        text_fb.setClickable(true);
                        bar_right.setClickable(true);
                        // On success the caller receives result code 10000 and this screen closes.
                        setResult(10000);
                        finish();
                    }
                });
    }


}
