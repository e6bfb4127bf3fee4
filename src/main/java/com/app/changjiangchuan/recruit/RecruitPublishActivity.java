/*
 * Collects a new recruitment post from a form and sends it to "zhaopin/publish", then closes with
 * a result code on success. init finds the views and fills the ship-type and sex spinners from the
 * dictionary. A click on either submit button runs submit, and the time field opens a date picker.
 * Unlike the edit screen, no aid is sent and nothing is loaded first, so the form starts empty.
 */
package com.app.changjiangchuan.recruit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.dictionary.DictionaryManager;
import com.app.changjiangchuan.recruit.model.RecruitRquest;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.List;

public class RecruitPublishActivity extends BaseBarActivity {
    private EditText text_company, text_zhiwei, text_renshu, text_didian, text_xueli, text_nianling, text_zhengshuleixing,
            text_zhengshudengji, text_dunwei, text_hangxian, text_bz;
    private TextView text_time;
    private Spinner spinner_infotype, spinner_qzSex;
    private TextView text_submit;

    /**
     * Dictionary lists backing the two spinners; submit reads the selected entries back as
     * Dictionary objects.
     */
    private List<Dictionary> shipTypeList;
    private List<Dictionary> sexList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_publish);
        init();
    }

    /**
     * Views must be found before the spinner adapters are attached to them.
     */
    private void init() {
        initView();
        initSpinner();
        setTitleText("招聘");
        setBarRightText("发布");
    }

    private void initView() {
        text_company = (EditText) findViewById(R.id.text_company);
        text_zhiwei = (EditText) findViewById(R.id.text_zhiwei);
        text_renshu = (EditText) findViewById(R.id.text_renshu);
        text_didian = (EditText) findViewById(R.id.text_didian);
        text_xueli = (EditText) findViewById(R.id.text_xueli);
        text_nianling = (EditText) findViewById(R.id.text_nianling);
        spinner_qzSex = (Spinner) findViewById(R.id.spinner_qzSex);
        text_zhengshuleixing = (EditText) findViewById(R.id.text_zhengshuleixing);
        text_zhengshudengji = (EditText) findViewById(R.id.text_zhengshudengji);
        text_dunwei = (EditText) findViewById(R.id.text_dunwei);
        spinner_infotype = (Spinner) findViewById(R.id.spinner_infotype);
        text_hangxian = (EditText) findViewById(R.id.text_hangxian);
        text_time = (TextView) findViewById(R.id.text_time);
        text_bz = (EditText) findViewById(R.id.text_bz);
        text_submit = (TextView) findViewById(R.id.text_submit);

        bar_right.setOnClickListener(this);
        text_submit.setOnClickListener(this);
        text_time.setOnClickListener(this);
    }

    private void initSpinner() {
        shipTypeList = DictionaryManager.getInstance().getShipType();
        createSpinnerAdapter(spinner_infotype, shipTypeList, "请选择所需船型");

        sexList = DictionaryManager.getInstance().getSexType();
        createSpinnerAdapter(spinner_qzSex, sexList, "请选择性别");
    }

    /**
     * The two submit buttons share one path that ignores fast repeat clicks.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bar_right:
            case R.id.text_submit:
                if (Utils.getInstance().isFastClick()) return;
                submit();
                break;
            case R.id.text_time:
                // The month is zero-based in the callback, hence month + 1; both parts are
                // zero-padded to two digits so the text matches the YYYY_MM_DD format parsed in
                // submit.
                showDateDialog((view, year, month, dayOfMonth) -> {
                    text_time.setText(year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth));
                }, text_time.getText().toString());
                break;
        }
    }

    /**
     * Builds a publish request from the trimmed form text; the server-side id is left unset, so
     * the post is created rather than updated.
     */
    private void submit() {
        RecruitRquest request = new RecruitRquest();
        request.setZhaopinCompany(text_company.getText().toString().trim());
        request.setZhiwei(text_zhiwei.getText().toString().trim());
        String renshu = text_renshu.getText().toString().trim();
        // Blank numeric fields default to "0": head count, age and tonnage.
        request.setRenshu(TextUtils.isEmpty(renshu) ? "0" : renshu);
        request.setDidian(text_didian.getText().toString().trim());
        request.setXueli(text_xueli.getText().toString().trim());
        String nianling = text_nianling.getText().toString().trim();
        request.setAge(TextUtils.isEmpty(nianling) ? "0" : nianling);
        request.setZhengshuleixing(text_zhengshuleixing.getText().toString().trim());
        request.setZhengshudengji(text_zhengshudengji.getText().toString().trim());
        String dunwei = text_dunwei.getText().toString().trim();
        request.setDunwei(TextUtils.isEmpty(dunwei) ? "0" : dunwei);
        request.setHangxian(text_hangxian.getText().toString().trim());
        String time = text_time.getText().toString().trim();
        // The picked date is parsed back to a Date, and its millisecond value cut to the first ten
        // digits gives seconds, e.g. "1500000000000" to "1500000000"; with no date, "0" is sent.
        if (!TextUtils.isEmpty(time)) {
            // milliseconds cut down to the first ten digits (seconds)
            String millis = String.valueOf(DateTimeUtils.formatDate(time, DateTimeUtils.DateFormat.YYYY_MM_DD).getTime());
            request.setTime(millis.substring(0, 10));
        } else {
            request.setTime("0");
        }
        request.setRemarks(text_bz.getText().toString().trim());
        // Each spinner is assumed to hold Dictionary items, and its getValue code is what gets
        // posted.
        request.setShipType(((Dictionary) spinner_infotype.getSelectedItem()).getValue());
        request.setSex(((Dictionary) spinner_qzSex.getSelectedItem()).getValue());
        request.setTitle("招聘");

        // Both buttons are disabled during the request and re-enabled in both onError and
        // onSuccess, so a failure still lets the user retry.
        text_submit.setClickable(false);
        bar_right.setClickable(false);
        bindDisposable(EasyHttp.post("zhaopin/publish")
                .params(request)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        text_submit.setClickable(true);
                        bar_right.setClickable(true);
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(String data) {
                        text_submit.setClickable(true);
                        bar_right.setClickable(true);
                        // Result code 10000 signals the caller that a post was published before
                        // the screen closes.
                        setResult(10000);
                        finish();
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }
}
