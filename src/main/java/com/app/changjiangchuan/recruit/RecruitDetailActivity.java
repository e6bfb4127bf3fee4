/*
 * Loads one recruitment post from the "zhaopin/detail" endpoint, keyed by the "aid" extra that
 * RecruitActivity puts in the intent, and fills fourteen read-only text views from the result.
 * queryData runs once from init and again whenever the base class calls updateData, reading aid
 * from the intent afresh each time. On success, bindData fills the views and sets the inherited
 * typeId, then updateStatus receives the same model. On failure the message is toasted and the
 * exception goes to convertCode.
 */
package com.app.changjiangchuan.recruit;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.ui.BaseDetailActivity;
import com.app.changjiangchuan.recruit.model.RecruitDetailModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.Date;

public class RecruitDetailActivity extends BaseDetailActivity {

    /**
     * Each view shows one field of RecruitDetailModel; bindData sets every one of them on each
     * load, so a reload replaces all earlier values.
     */
    private TextView text_company_value, text_zhiwei_value, text_renshu_value,
            text_didian_value, text_xueli_value, text_nianling_value, text_qzSex_value,
            text_zhengshuleixing_value, text_zhengshudengji_value, text_dunwei_value,
            text_infotype_value, text_hangxian_value, text_time_value, text_bz_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_detail);
        init();
    }

    private void init() {
        setTitleText("招聘详情");
        initView();
        queryData();
    }

    private void initView() {
        text_company_value = findViewById(R.id.text_company_value);
        text_zhiwei_value = findViewById(R.id.text_zhiwei_value);
        text_renshu_value = findViewById(R.id.text_renshu_value);
        text_didian_value = findViewById(R.id.text_didian_value);
        text_xueli_value = findViewById(R.id.text_xueli_value);
        text_nianling_value = findViewById(R.id.text_nianling_value);
        text_qzSex_value = findViewById(R.id.text_qzSex_value);
        text_zhengshuleixing_value = findViewById(R.id.text_zhengshuleixing_value);
        text_zhengshudengji_value = findViewById(R.id.text_zhengshudengji_value);
        text_dunwei_value = findViewById(R.id.text_dunwei_value);
        text_infotype_value = findViewById(R.id.text_infotype_value);
        text_hangxian_value = findViewById(R.id.text_hangxian_value);
        text_time_value = findViewById(R.id.text_time_value);
        text_bz_value = findViewById(R.id.text_bz_value);
    }

    /**
     * Reloads the same post, because queryData reads the same aid extra from the intent again.
     */
    @Override
    protected void updateData() {
        queryData();
    }

    private void queryData() {
        String aid = getIntent().getStringExtra("aid");
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);

        bindDisposable(EasyHttp.post("zhaopin/detail")
                .params(request)
                .execute(new CallBack<RecruitDetailModel>() {

                    @Override
                    public void onSuccess(RecruitDetailModel response) {
                        // bindData runs first, so typeId is already set when updateStatus gets the
                        // model.
                        bindData(response);
                        updateStatus(response);
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        // On an error the views keep whatever the previous load put in them.
                        convertCode(e);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }
                })
        );

    }

    private void bindData(RecruitDetailModel model) {
        text_company_value.setText(model.getZpName());
        text_zhiwei_value.setText(model.getZhiwei());
        text_renshu_value.setText(model.getRenshu());
        text_didian_value.setText(model.getDidian());
        text_xueli_value.setText(model.getXueli());
        text_nianling_value.setText(model.getNianling());
        text_qzSex_value.setText(model.getSex());
        text_zhengshuleixing_value.setText(model.getZhengshuleixing());
        text_zhengshudengji_value.setText(model.getZhengshudengji());
        // The raw dunwei value is shown with a unit suffix appended.
        text_dunwei_value.setText(model.getDunwei() + "吨");
        text_infotype_value.setText(model.getInfotype());
        text_hangxian_value.setText(model.getHangxian());
        // The date is written only for a non-empty value other than "0". Otherwise it is cleared,
        // also after a reload.
        if (!TextUtils.isEmpty(model.getTime()) && !TextUtils.equals(model.getTime(), "0")) {
            // appending "000" turns the seconds value into milliseconds
            text_time_value.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(model.getTime() + "000")),
                    DateTimeUtils.DateFormat.YYYY_MM_DD));
        } else {
            text_time_value.setText("");
        }
        text_bz_value.setText(model.getBeizhu());

        // typeId is not declared in this class; it is inherited from BaseDetailActivity and set
        // only after all the views are filled.
        typeId = model.getTypeid();
    }
}
