/*
 * Loads an existing recruitment post by its aid from "zhaopin/detail", fills the shared publish
 * form with it, and posts the edited values to "zhaopin/edit". The flow runs init, then the detail
 * request, then bindData when it succeeds, then submit on a publish click. The two dictionary
 * lists are shared state: bindData uses them to select spinner entries, and submit reads the
 * chosen Dictionary values back. Times move between server seconds and local milliseconds in both
 * directions.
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
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.ui.BaseEditActivity;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.dictionary.DictionaryManager;
import com.app.changjiangchuan.recruit.model.RecruitDetailModel;
import com.app.changjiangchuan.recruit.model.RecruitRquest;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

public class RecruitEditActivity extends BaseEditActivity {
    /**
     * Form fields use the same layout and ids as the publish screen, so both activities read the
     * inputs the same way.
     */
    private EditText text_company, text_zhiwei, text_renshu, text_didian, text_xueli, text_nianling, text_zhengshuleixing,
            text_zhengshudengji, text_dunwei, text_hangxian, text_bz;
    private TextView text_time;
    private Spinner spinner_infotype, spinner_qzSex;
    private TextView text_submit;

    /**
     * Kept after initSpinner so bindData can find the spinner position that matches a server
     * value.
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
     * Views must be found and spinner adapters built before queryData, because its success
     * callback writes into these views and selects spinner items from these lists.
     */
    private void init() {
        initView();
        initSpinner();
        setTitleText("招聘编辑");
        setBarRightText("发布");

        queryData();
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
     * The aid comes from the base class and identifies which post to load; the view is only filled
     * if the call succeeds.
     */
    private void queryData() {
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);

        bindDisposable(EasyHttp.post("zhaopin/detail")
                .params(request)
                .execute(new CallBack<RecruitDetailModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // The error code is passed to the base class after the toast, which
                        // decides what further handling it gets.
                        convertCode(e.getCode());
                    }

                    @Override
                    public void onSuccess(RecruitDetailModel model) {
                        bindData(model);
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Copies each detail field into its input so the user edits the current values rather than a
     * blank form.
     */
    private void bindData(RecruitDetailModel data) {
        text_company.setText(data.getZpName());
        text_zhiwei.setText(data.getZhiwei());
        text_renshu.setText(data.getRenshu());
        text_didian.setText(data.getDidian());
        text_xueli.setText(data.getXueli());
        text_nianling.setText(data.getNianling());
        text_zhengshuleixing.setText(data.getZhengshuleixing());
        text_zhengshudengji.setText(data.getZhengshudengji());
        text_dunwei.setText(data.getDunwei());
        text_hangxian.setText(data.getHangxian());
        // the server sends the time in seconds
        if (!TextUtils.isEmpty(data.getTime()) && !TextUtils.equals(data.getTime(), "0")) {
            // Appending "000" turns seconds into milliseconds without arithmetic, e.g.
            // "1500000000" becomes 1500000000000L, which is then formatted as a year-month-day
            // string.
            text_time.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(data.getTime() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD));
        }
        text_bz.setText(data.getBeizhu());
        // The sex and ship-type spinners are matched against the server's stored values using the
        // cached dictionary lists.
        setSpinnerSelect(spinner_qzSex, sexList, data.getSex());
        setSpinnerSelect(spinner_infotype, shipTypeList, data.getInfotype());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The bar button and the bottom button share one submit path.
        switch (v.getId()) {
            case R.id.bar_right:
            case R.id.text_submit:
                // Returns early when Utils reports a fast click, so a double tap does not start a
                // second submit.
                if (Utils.getInstance().isFastClick()) return;
                submit();
                break;
            case R.id.text_time:
                // The picker's month is zero-based, so month 0 and day 5 become "-01-05"; the
                // current text is passed so the dialog can open on it.
                showDateDialog((view, year, month, dayOfMonth) -> {
                    text_time.setText(year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth));
                }, text_time.getText().toString());
                break;
        }
    }

    /**
     * Builds the edit request from the trimmed inputs; the aid is what makes the server update
     * this post instead of creating a new one.
     */
    private void submit() {
        RecruitRquest request = new RecruitRquest();
        request.setAid(aid);
        request.setZhaopinCompany(text_company.getText().toString().trim());
        request.setZhiwei(text_zhiwei.getText().toString().trim());
        String renshu = text_renshu.getText().toString().trim();
        // Empty head count and age are sent as "0" rather than as empty strings.
        request.setRenshu(TextUtils.isEmpty(renshu) ? "0" : renshu);
        request.setDidian(text_didian.getText().toString().trim());
        request.setXueli(text_xueli.getText().toString().trim());
        String nianling = text_nianling.getText().toString().trim();
        request.setAge(TextUtils.isEmpty(nianling) ? "0" : nianling);
        request.setZhengshuleixing(text_zhengshuleixing.getText().toString().trim());
        request.setZhengshudengji(text_zhengshudengji.getText().toString().trim());
        // Unlike head count and age, an empty value here is sent as an empty string.
        request.setDunwei(text_dunwei.getText().toString().trim());
        request.setHangxian(text_hangxian.getText().toString().trim());
        String time = text_time.getText().toString().trim();
        if (!TextUtils.isEmpty(time)) {
            // milliseconds cut down to the first ten digits (seconds)
            String millis = String.valueOf(DateTimeUtils.formatDate(time, DateTimeUtils.DateFormat.YYYY_MM_DD).getTime());
            request.setTime(millis.substring(0, 10));
        } else {
            request.setTime("0");
        }
        request.setRemarks(text_bz.getText().toString().trim());
        // The cast relies on the spinner adapter holding Dictionary items; getValue gives the code
        // sent to the server.
        request.setShipType(((Dictionary) spinner_infotype.getSelectedItem()).getValue());
        request.setSex(((Dictionary) spinner_qzSex.getSelectedItem()).getValue());
        request.setTitle("招聘");

        // Both submit buttons stay unclickable until the request ends, so the same edit cannot be
        // sent twice.
        text_submit.setClickable(false);
        bar_right.setClickable(false);
        bindDisposable(EasyHttp.post("zhaopin/edit")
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
                        // The error code is passed on to the base class's toLogin handling.
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(String data) {
                        text_submit.setClickable(true);
                        bar_right.setClickable(true);
                        // Result 10000 tells the calling screen that the edit was saved before
                        // this one closes.
                        setResult(10000);
                        finish();
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }
}
