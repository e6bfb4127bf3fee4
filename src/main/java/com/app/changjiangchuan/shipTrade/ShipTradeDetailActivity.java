/*
 * Shows one ship trade record: it reads the "aid" extra from the launching intent, posts it to
 * "trade/detail", and fills the text views from the returned CbjyModel. The loaded model is kept
 * in a field so that tapping the name view can open ShipRecordDetailActivity for its report id.
 * Before a response arrives that field is null, so such taps do nothing. The base class's
 * updateData hook repeats the same request.
 */
package com.app.changjiangchuan.shipTrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.ui.BaseDetailActivity;
import com.app.changjiangchuan.shipRecord.ShipRecordDetailActivity;
import com.app.changjiangchuan.shipTrade.model.CbjyModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.Date;

public class ShipTradeDetailActivity extends BaseDetailActivity {

    private TextView text_cm_value, text_ct_value, text_zd_value, text_jd_value,
            text_jzdd_value, text_cblx_value, text_zzdw_value, text_zjxh_value, text_zjgl_value,
            text_jzny_value, text_bj_value, text_bz_value, text_pubdate_value;
    /**
     * Null until the first successful response; onClick checks for this before reading it.
     */
    private CbjyModel cbjyModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_trade_detail);
        // Views must be bound before queryData runs, since the response callback writes straight
        // into them.
        init();
    }

    private void init() {
        setTitleText("船舶交易详情");
        initView();
        queryData();
    }

    private void initView() {
        text_cm_value = findViewById(R.id.text_cm_value);
        text_ct_value = findViewById(R.id.text_ct_value);
        text_zd_value = findViewById(R.id.text_zd_value);
        text_jd_value = findViewById(R.id.text_jd_value);
        text_jzdd_value = findViewById(R.id.text_jzdd_value);
        text_cblx_value = findViewById(R.id.text_cblx_value);
        text_zzdw_value = findViewById(R.id.text_min_value);
        text_zjxh_value = findViewById(R.id.text_zjxh_value);
        text_zjgl_value = findViewById(R.id.text_zjgl_value);
        text_jzny_value = findViewById(R.id.text_jzny_value);
        text_bj_value = findViewById(R.id.text_bj_value);
        text_bz_value = findViewById(R.id.text_bz_value);
        text_pubdate_value = findViewById(R.id.text_pubdate_value);
        // Only the name view gets a click listener, so onClick handles just that id.
        text_cm_value.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_cm_value: {
                // The tap is ignored until a response has been bound and that response carries a
                // non-empty report id.
                if (cbjyModel != null && !TextUtils.isEmpty(cbjyModel.getShipReportId())) {
                    Intent intent = new Intent(this, ShipRecordDetailActivity.class);
                    // The id goes under the same "aid" key that queryData reads here, so the
                    // record screen gets it the same way.
                    intent.putExtra("aid", cbjyModel.getShipReportId());
                    startActivity(intent);
                }
            }
            break;
        }
    }

    @Override
    protected void updateData() {
        // Refreshing re-sends the request and rebinds every view, replacing the stored model on
        // success.
        queryData();
    }

    private void queryData() {
        // The "aid" extra is sent as-is, even when the intent has none.
        String aid = getIntent().getStringExtra("aid");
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
                        // The error message is shown first, then the exception goes to the base
                        // class's convertCode.
                        convertCode(e);
                    }

                    @Override
                    public void onSuccess(CbjyModel cbjyModel) {
                        // bindData runs first so the stored model and typeId are set before the
                        // base class's updateStatus and updatePhoto get the same model.
                        bindData(cbjyModel);
                        updateStatus(cbjyModel);
                        updatePhoto(cbjyModel);
                    }
                }));
    }

    private void bindData(CbjyModel cbjyModel) {
        this.cbjyModel = cbjyModel;
        text_cm_value.setText(cbjyModel.getChuanming());
        // Each part is a template whose "%" is replaced by the value, and a part whose value is
        // empty is dropped. For example, "30", "8" and "5" give 长30米,宽8米,高5米, while an empty width
        // gives 长30米,高5米.
        String ct_part1 = !TextUtils.isEmpty(cbjyModel.getChuanchang()) ? "长%米,".replace("%", cbjyModel.getChuanchang()) : "";
        String ct_part2 = !TextUtils.isEmpty(cbjyModel.getChuankuan()) ? "宽%米,".replace("%", cbjyModel.getChuankuan()) : "";
        String ct_part3 = !TextUtils.isEmpty(cbjyModel.getChuanshen()) ? "高%米".replace("%", cbjyModel.getChuanshen()) : "";
        text_ct_value.setText(ct_part1 + ct_part2 + ct_part3);
        text_zd_value.setText(cbjyModel.getDunwei() + "吨");
        text_jd_value.setText(cbjyModel.getJingdunwei() + "吨");
        text_jzdd_value.setText(cbjyModel.getChuanchang1());
        text_cblx_value.setText(cbjyModel.getInfotype());
        text_zzdw_value.setText(cbjyModel.getZaizhongdunwei() + "吨");
        text_zjxh_value.setText(cbjyModel.getZhujixinghao());
        text_zjgl_value.setText(cbjyModel.getGonglv() + "马力");
        text_jzny_value.setText(cbjyModel.getNianfen());
        text_bj_value.setText(cbjyModel.getBaojia2() + "万元");
        text_bz_value.setText(cbjyModel.getBeizhu11());
        try {
            // pubdate is given in seconds; append "000" to get milliseconds
            text_pubdate_value.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(cbjyModel.getPubdate() + "000")),
                    DateTimeUtils.DateFormat.YYYY年MM月DD日));
        } catch (Exception e) {
            // A pubdate that is not all digits, including a null one, which becomes "null000",
            // makes parseLong throw and leaves the date blank.
            text_pubdate_value.setText("");
        }
        // typeId is not declared in this class, so the value goes into the field inherited from
        // BaseDetailActivity.
        typeId = cbjyModel.getTypeid();
    }
}
