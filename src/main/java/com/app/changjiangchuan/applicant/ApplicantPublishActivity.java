/*
 * Collects a new applicant entry from a blank form and posts it to qiuzhi/publish. onCreate
 * inflates the same layout as the edit screen, and init wires the views, listeners, sex spinner
 * and bar texts. Unlike editing, nothing is loaded first and no aid is sent. A tap on the submit
 * button or bar_right passes a fast-click guard, then submit reads every view into an
 * ApplicantRequest, turns the chosen date into a seconds string, disables both buttons and sends
 * the request. Success sets result 10000 and closes the screen.
 */
package com.app.changjiangchuan.applicant;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.applicant.model.ApplicantRequest;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.dictionary.DictionaryManager;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.List;

public class ApplicantPublishActivity extends BaseBarActivity {
    private EditText text_zhiwei,text_didian,
            text_truename,text_nianling,text_province,text_xueli,text_zhengshuleixing,
            text_zhengshudengji,text_qzXinshui,text_experience,text_zhiwu, text_hangxian,text_bz;
    private TextView text_time,text_submit;
    private Spinner spinner_qzSex;
    private List<Dictionary> sexList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applicant_publish);
        init();
    }

    private void init(){
        // initView must come first because initSpinner and the bar setup use the views it finds.
        initView();
        initSpinner();
        setTitleText("求职");
        setBarRightText("发布");
    }

    private void initView(){
        text_zhiwei = findViewById(R.id.text_zhiwei);
        text_didian = findViewById(R.id.text_didian);
        text_truename = findViewById(R.id.text_truename);
        text_nianling = findViewById(R.id.text_nianling);
        spinner_qzSex = findViewById(R.id.spinner_qzSex);
        text_province = findViewById(R.id.text_province);
        text_xueli = findViewById(R.id.text_xueli);
        text_zhengshuleixing = findViewById(R.id.text_zhengshuleixing);
        text_zhengshudengji = findViewById(R.id.text_zhengshudengji);
        text_qzXinshui = findViewById(R.id.text_qzXinshui);
        text_experience = findViewById(R.id.text_experience);
        text_zhiwu = findViewById(R.id.text_zhiwu);
        text_hangxian = findViewById(R.id.text_hangxian);
        text_time = findViewById(R.id.text_time);
        text_bz = findViewById(R.id.text_bz);
        text_submit = findViewById(R.id.text_submit);
        bar_right.setOnClickListener(this);
        text_submit.setOnClickListener(this);
        text_time.setOnClickListener(this);
    }

    private void initSpinner(){
        // The adapter is built from this list, so the selected spinner item is one of its
        // Dictionary entries.
        sexList = DictionaryManager.getInstance().getSexType();
        createSpinnerAdapter(spinner_qzSex,sexList,"请选择性别");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            // Both the bar button and the form button lead to submit, and isFastClick drops a
            // repeated tap.
            case R.id.bar_right:
            case R.id.text_submit:
                if(Utils.getInstance().isFastClick()){
                    return;
                }
                submit();
                break;
            case R.id.text_time:
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so month + 1 is written with two-digit
                        // padding: month 0 and day 5 give "-01-05". This is the year-MM-dd form
                        // that submit parses.
                        text_time.setText(year+"-"+String.format("%02d",month+1)+"-"+String.format("%02d",dayOfMonth));
                    }
                },text_time.getText().toString());
                break;
        }
    }

    private void submit(){
        ApplicantRequest request = new ApplicantRequest();
        request.setZhiwei(text_zhiwei.getText().toString().trim());
        request.setDidian(text_didian.getText().toString().trim());
        request.setTruename(text_truename.getText().toString().trim());
        String nianling = text_nianling.getText().toString().trim();
        // An empty age is sent as "0" rather than as an empty string.
        request.setAge(TextUtils.isEmpty(nianling) ? "0" : nianling);
        request.setProvice(text_province.getText().toString().trim());
        request.setXueli(text_xueli.getText().toString().trim());
        request.setZhengshuleixing(text_zhengshuleixing.getText().toString().trim());
        request.setZhengshudengji(text_zhengshudengji.getText().toString().trim());
        request.setXinshui(text_qzXinshui.getText().toString().trim());
        request.setExperience(text_experience.getText().toString().trim());
        request.setZhiwu(text_zhiwu.getText().toString().trim());
        request.setHangxian(text_hangxian.getText().toString().trim());
        request.setRemarks(text_bz.getText().toString().trim());
        String time = text_time.getText().toString().trim();
        // The cut gives seconds only while the millisecond value has 13 digits, e.g. 1600000000000
        // gives "1600000000". No date chosen is sent as "0".
        if(!TextUtils.isEmpty(time)){
            // seconds since epoch: first 10 digits of the millisecond value
            request.setTime(String.valueOf(DateTimeUtils.formatDate(time,DateTimeUtils.DateFormat.YYYY_MM_DD).getTime()).substring(0,10));
        }else{
            request.setTime("0");
        }
        // The selected item is cast to Dictionary, and its value is sent as the sex.
        request.setSex(((Dictionary)spinner_qzSex.getSelectedItem()).getValue());
        request.setTitle("求职");
        // Disabling both controls until onError or onSuccess re-enables them keeps a second tap
        // from publishing a duplicate entry.
        text_submit.setClickable(false);
        bar_right.setClickable(false);
        bindDisposable(EasyHttp.post("qiuzhi/publish").params(request).execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ApiException e) {
                // Re-enables the buttons so the user can retry, then hands the error code to
                // toLogin.
                text_submit.setClickable(true);
                bar_right.setClickable(true);
                showToast(e.getMessage());
                toLogin(e.getCode());
            }

            @Override
            public void onSuccess(String response) {
                text_submit.setClickable(true);
                bar_right.setClickable(true);
                // Result code 10000 is set only on success, so the caller learns that a new entry
                // was published.
                setResult(10000);
                finish();
            }
        }));
    }
}
