/*
 * Loads one job-seeker posting from "qiuzhi/detail" by the aid in the launching intent and copies
 * its fields into fifteen text views. onCreate sets the layout, looks up the views and then
 * queries, and the base class can call updateData to fetch again. On success the model is bound to
 * the views and passed to updateStatus. On error a toast is shown and the exception goes to
 * convertCode.
 */
package com.app.changjiangchuan.applicant;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.applicant.model.ApplicantDetailModel;
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.ui.BaseDetailActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.Date;

/**
 * 求职详情
 *
 */

public class ApplicantDetailActivity extends BaseDetailActivity {

    private TextView text_zhiwei_value;
    private TextView text_didian_value;
    private TextView text_truename_value;
    private TextView text_nianling_value;
    private TextView text_qzSex_value;
    private TextView text_province_value;
    private TextView text_xueli_value;
    private TextView text_zhengshuleixing_value;
    private TextView text_zhengshudengji_value;
    private TextView text_qzXinshui_value;
    private TextView text_experience_value;
    private TextView text_zhiwu_value;
    private TextView text_hangxian_value;
    private TextView text_time_value;
    private TextView text_bz_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applicant_detail);
        init();
    }

    private void init() {
        setTitleText("求职详情");
        initView();
        // initView must come first, because the success callback writes into the views it looks
        // up.
        queryData();
    }

    private void initView() {
        text_zhiwei_value = (TextView) findViewById(R.id.text_zhiwei_value);
        text_didian_value = (TextView) findViewById(R.id.text_didian_value);
        text_truename_value = (TextView) findViewById(R.id.text_truename_value);
        text_nianling_value = (TextView) findViewById(R.id.text_nianling_value);
        text_qzSex_value = (TextView) findViewById(R.id.text_qzSex_value);
        text_province_value = (TextView) findViewById(R.id.text_province_value);
        text_xueli_value = (TextView) findViewById(R.id.text_xueli_value);
        text_zhengshuleixing_value = (TextView) findViewById(R.id.text_zhengshuleixing_value);
        text_zhengshudengji_value = (TextView) findViewById(R.id.text_zhengshudengji_value);
        text_qzXinshui_value = (TextView) findViewById(R.id.text_qzXinshui_value);
        text_experience_value = (TextView) findViewById(R.id.text_experience_value);
        text_zhiwu_value = (TextView) findViewById(R.id.text_zhiwu_value);
        text_hangxian_value = (TextView) findViewById(R.id.text_hangxian_value);
        text_time_value = (TextView) findViewById(R.id.text_time_value);
        text_bz_value = (TextView) findViewById(R.id.text_bz_value);
    }

    @Override
    protected void updateData() {
        // Each refresh repeats the full network fetch; nothing is cached between calls.
        queryData();
    }

    private void queryData() {
        // The aid is re-read from the intent on every call, so each refresh asks for the same
        // posting.
        String aid = getIntent().getStringExtra("aid");
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);
        bindDisposable(EasyHttp.post("qiuzhi/detail")
                .params(request)
                .execute(new CallBack<ApplicantDetailModel>() {
                    // No waiting dialog is shown here, so the start and completion hooks have
                    // nothing to do.
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        convertCode(e);
                    }

                    @Override
                    public void onSuccess(ApplicantDetailModel applicantDetailModel) {
                        bindData(applicantDetailModel);
                        // bindData runs first, so typeId is already set from this model when
                        // updateStatus is called.
                        updateStatus(applicantDetailModel);
                    }
                }));
    }

    private void bindData(ApplicantDetailModel applicantDetailModel) {
        text_zhiwei_value.setText(applicantDetailModel.getZhiwei());
        text_didian_value.setText(applicantDetailModel.getDidian());
        text_truename_value.setText(applicantDetailModel.getTruename());
        // text_nianling_value shows getRenshu, matching the list row's text_age.
        text_nianling_value.setText(applicantDetailModel.getRenshu());
        text_qzSex_value.setText(applicantDetailModel.getQzSex());
        text_province_value.setText(applicantDetailModel.getProvince());
        text_xueli_value.setText(applicantDetailModel.getXueli());
        text_zhengshuleixing_value.setText(applicantDetailModel.getZhengshuleixing());
        text_zhengshudengji_value.setText(applicantDetailModel.getZhengshudengji());
        text_qzXinshui_value.setText(applicantDetailModel.getQzXinshui());
        text_experience_value.setText(applicantDetailModel.getExperience());
        text_zhiwu_value.setText(applicantDetailModel.getZhiwu());
        text_hangxian_value.setText(applicantDetailModel.getHangxian());
        // An empty time or "0" skips the update, leaving the time view as the layout or an earlier
        // bind left it.
        if (!TextUtils.isEmpty(applicantDetailModel.getTime())) {
            if (!TextUtils.equals(applicantDetailModel.getTime(), "0")) {
                // time is in seconds
                long millis = Long.parseLong(applicantDetailModel.getTime() + "000");
                // Appending "000" as text multiplies the seconds by 1000; for example "1500000000"
                // becomes 1500000000000 ms. A non-numeric time makes parseLong throw
                // NumberFormatException.
                Date date = new Date(millis);
                String dateStr = DateTimeUtils.formatDate(date, DateTimeUtils.DateFormat.YYYY_MM_DD);
                text_time_value.setText(dateStr);
            }
        }
        text_bz_value.setText(applicantDetailModel.getBeizhu());
        // typeId is a field inherited from the base detail activity.
        typeId = applicantDetailModel.getTypeid();
    }
}
