/*
 * Collects a new ship record from a form and posts it to shipRecord/publish. onCreate inflates the
 * layout, and init binds the views, fills the ship-type spinner from DictionaryManager and sets
 * the bar title and action text. No data is loaded, so the form starts empty. The date field opens
 * a picker that writes a yyyyMMdd string. The bar action and the bottom button both go through
 * onClick to submit, which checks the input, builds a ShipRecordRequest and sends it, and a
 * successful post closes the screen with result code 10000.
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
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.dictionary.DictionaryManager;
import com.app.changjiangchuan.shipRecord.model.ShipRecordRequest;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;

import java.util.List;

/**
 * Uses the same layout and form as the edit screen, but loads nothing, sends no aid and posts to
 * the publish endpoint.
 */
public class ShipRecordPublishActivity extends BaseBarActivity {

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
     * Dictionary entries for the spinner; submit sends the value of the selected entry as the ship
     * type.
     */
    private List<Dictionary> shipTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_record_publish);
        init();
    }

    /**
     * initView must run before initSpinner, because the adapter is attached to the spinner view
     * that initView looks up.
     */
    private void init() {
        initView();
        initSpinner();
        setTitleText("船舶档案");
        setBarRightText("发布");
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
        // The date field and both publish controls share this listener; onClick dispatches by view
        // id.
        bar_right.setOnClickListener(this);
    }

    private void initSpinner() {
        shipTypeList = DictionaryManager.getInstance().getShipType();
        createSpinnerAdapter(spinner_cblx_value,shipTypeList,"请选择所需船型");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.text_jzrq_value:
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Months from DatePicker start at zero, hence the +1. Month and day are
                        // padded to two digits and joined to the year, so month index 0 and day 5
                        // yield the year followed by 0105.
                        text_jzrq_value.setText(year + String.format("%02d", month + 1) + String.format("%02d", dayOfMonth));
                    }
                },"");
                break;
            // Both publish controls lead to submit, unless Utils reports a fast click, in which
            // case the tap is dropped.
            case R.id.bar_right:
            case R.id.text_fb:
                if (Utils.getInstance().isFastClick())
                    return;
                submit();
                break;
        }
    }

    /**
     * Only the ship name and the tonnage are required. A blank value shows a toast and returns
     * before the buttons are disabled, so the form stays usable. Other fields are sent trimmed
     * even when empty, with the units fixed to 吨 and KW.
     */
    private void submit(){
        ShipRecordRequest request = new ShipRecordRequest();
        String name = edit_cm_value.getText().toString().trim();
        if (TextUtils.isEmpty(name)){
            Toast.makeText(this,"请填写船名",Toast.LENGTH_SHORT).show();
            return;
        }
        request.setChuanming(name);
        request.setMmsi(text_ais_value.getText().toString().trim());
        // The selected item is cast to Dictionary, and its value, not its label, is sent as the
        // ship type.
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

        // 前置 is sent as "2" and 后置 as "3"; with nothing checked, position stays unset.
        switch (radiogroup_jsswz.getCheckedRadioButtonId()){
            case R.id.radio_qz:
                request.setPosition("2");
                break;
            case R.id.radio_hz:
                request.setPosition("3");
                break;
        }

        // The four seal choices map to codes 2 to 5; with nothing checked, seal stays unset.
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
        // Disabling both controls keeps a second publish from starting while this one is pending;
        // both callbacks enable them again.
        text_fb.setClickable(false);
        bar_right.setClickable(false);
        // The handle returned by execute goes to bindDisposable. Errors show the server message
        // and pass the code to toLogin; success reports result code 10000 and finishes the screen.
        bindDisposable(EasyHttp.post("shipRecord/publish")
                .params(request)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onCompleted() {}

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
                        setResult(10000);
                        finish();
                    }
                }));
    }


}
