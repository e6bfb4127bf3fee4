/*
 * Loads one existing applicant record, fills the form with it, and posts the edited form back.
 * onCreate inflates the layout and calls init, which wires the views and click listeners, builds
 * the sex spinner from DictionaryManager, sets the bar texts, then starts the qiuzhi/detail
 * request keyed by aid. A successful response flows through bindData into the views. The submit
 * button or bar_right then runs submit, which reads the views into an ApplicantRequest and sends
 * it to qiuzhi/edit. The time travels as a seconds string in both directions and is shown as
 * year-month-day text in text_time.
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
import com.app.changjiangchuan.applicant.model.ApplicantDetailModel;
import com.app.changjiangchuan.applicant.model.ApplicantRequest;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.ui.BaseEditActivity;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.dictionary.DictionaryManager;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

public class ApplicantEditActivity extends BaseEditActivity{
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

    /**
     * initView must run first because every later step uses its views. initSpinner comes before
     * queryData so sexList is already set when bindData selects a sex from it.
     */
    private void init(){
        initView();
        initSpinner();
        setTitleText("求职编辑");
        setBarRightText("发布");
        queryData();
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

    private void queryData(){
        BaseDetailRequest request = new BaseDetailRequest();
        // aid is not declared in this class and comes from BaseEditActivity; it picks the record
        // to load, and submit sends the same aid to qiuzhi/edit.
        request.setAid(aid);
        bindDisposable(EasyHttp.post("qiuzhi/detail").params(request).execute(new CallBack<ApplicantDetailModel>() {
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
            public void onSuccess(ApplicantDetailModel response) {
                bindData(response);
            }
        }));
    }

    /**
     * Copies each model field into its view. It runs from the request's success callback, after
     * init has finished, so the views and sexList already exist.
     */
    private void bindData(ApplicantDetailModel model){
        text_zhiwei.setText(model.getZhiwei());
        text_didian.setText(model.getDidian());
        text_truename.setText(model.getTruename());
        text_nianling.setText(model.getRenshu());
        text_province.setText(model.getProvince());
        text_xueli.setText(model.getXueli());
        text_zhengshuleixing.setText(model.getZhengshuleixing());
        text_zhengshudengji.setText(model.getZhengshudengji());
        text_qzXinshui.setText(model.getQzXinshui());
        text_experience.setText(model.getExperience());
        text_zhiwu.setText(model.getZhiwu());
        text_hangxian.setText(model.getHangxian());
        // The server time is a string of seconds, and empty or "0" means none, so text_time stays
        // empty. That matches the "0" that submit sends for an empty date. Otherwise appending
        // "000" turns seconds into milliseconds for Date, e.g. "1600000000" becomes
        // 1600000000000L. A non-numeric value makes Long.parseLong throw.
        if(!TextUtils.isEmpty(model.getTime()) && !TextUtils.equals(model.getTime(),"0")){
            text_time.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(model.getTime()+"000")),DateTimeUtils.DateFormat.YYYY_MM_DD));
        }
        text_bz.setText(model.getBeizhu());
        setSpinnerSelect(spinner_qzSex,sexList,model.getQzSex());
    }

    private void initSpinner(){
        // The same list is passed later to setSpinnerSelect in bindData, so the adapter and the
        // selection work from one list.
        sexList = DictionaryManager.getInstance().getSexType();
        createSpinnerAdapter(spinner_qzSex,sexList,"请选择性别");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            // Both the bar button and the form button lead to submit. isFastClick drops a repeated
            // tap before any request is built.
            case R.id.bar_right:
            case R.id.text_submit:
                if(Utils.getInstance().isFastClick()){
                    return;
                }
                submit();
                break;
            case R.id.text_time:
                // The current text of text_time is passed to showDateDialog together with the
                // listener.
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so month + 1 is written, and %02d pads
                        // to two digits: month 0 and day 5 give "-01-05". submit parses this
                        // year-MM-dd text back with YYYY_MM_DD.
                        text_time.setText(year+"-"+String.format("%02d",month+1)+"-"+String.format("%02d",dayOfMonth));
                    }
                },text_time.getText().toString());
                break;
        }
    }

    private void submit(){
        ApplicantRequest request = new ApplicantRequest();
        request.setAid(aid);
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
        // gives "1600000000".
        if(!TextUtils.isEmpty(time)){
            // seconds since epoch: first 10 digits of the millisecond value
            request.setTime(String.valueOf(DateTimeUtils.formatDate(time,DateTimeUtils.DateFormat.YYYY_MM_DD).getTime()).substring(0,10));
        }else{
            // With no date chosen, "0" is sent, the same value that bindData treats as no time.
            request.setTime("0");
        }
        // The selected item is cast to Dictionary, the element type of sexList that the adapter
        // was built from, and its value is sent as the sex.
        request.setSex(((Dictionary)spinner_qzSex.getSelectedItem()).getValue());
        request.setTitle("求职");
        // Both submit controls stay disabled while the request runs and are re-enabled in onError
        // and onSuccess, so a second tap cannot post the same edit again.
        text_submit.setClickable(false);
        bar_right.setClickable(false);
        bindDisposable(EasyHttp.post("qiuzhi/edit").params(request).execute(new CallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(ApiException e) {
                // Re-enables the buttons so the user can retry, then passes the error code to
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
                // Result code 10000 is set only on success, telling the caller that the edit went
                // through before the screen closes.
                setResult(10000);
                finish();
            }
        }));
    }
}
