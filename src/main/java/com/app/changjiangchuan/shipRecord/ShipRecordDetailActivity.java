/*
 * Shows one ship record's detail by reading the aid extra sent by the list screen, posting it to
 * shipRecord/detail and writing the reply into fifteen TextViews. onCreate sets the layout, finds
 * the views and starts the query, and the updateData override repeats that same query. On success
 * updateStatus runs before bindData. On failure the error message is shown and the exception is
 * handed to convertCode.
 */
package com.app.changjiangchuan.shipRecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.ui.BaseDetailActivity;
import com.app.changjiangchuan.shipRecord.model.ShipRecordModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;

/**
 * 船舶档案详情
 */
public class ShipRecordDetailActivity extends BaseDetailActivity {


    /**
     * 船舶名称
     */
    private TextView text_cm_value;
    /**
     * ais
     */
    private TextView text_ais_value;

    /**
     * Filled from getPosition of the reply.
     */
    private TextView text_jsswz_value;

    /**
     * Filled from getNativeplace of the reply.
     */
    private TextView text_sscs_value;

    /**
     * 船舶类型
     */
    private TextView text_cblx_value;

    /**
     * 船长
     */
    private TextView text_cc_value;

    /**
     * 船宽
     */
    private TextView text_ck_value;

    /**
     * 船深
     */
    private TextView text_cs_value;

    /**
     * 吨位
     */
    private TextView text_zd_value;

    /**
     * 功率
     */
    private TextView text_zjgl_value;

    /**
     * Filled from getNianfen of the reply.
     */
    private TextView text_jzrq_value;

    /**
     * Filled from getSeal of the reply.
     */
    private TextView text_fcsb_value;

    /**
     * Filled from getSize of the reply.
     */
    private TextView text_ckc_value;

    /**
     * Filled from getSize2 of the reply.
     */
    private TextView text_ckk_value;

    /**
     * 备注
     */
    private TextView text_bz_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_record_detail);
        initView();
        init();
    }

    /**
     * Runs after initView in onCreate; it sets the title and starts the query, so the views exist
     * before any reply is bound.
     */
    private void init() {
        setTitleText("船舶详情");
        initView();
        queryData();
    }

    private void initView() {
        text_cm_value = ((TextView) findViewById(R.id.text_cm_value));
        // Every value view gets this activity as its click listener, so taps reach the inherited
        // onClick handling.
        text_cm_value.setOnClickListener(this);
        text_ais_value = ((TextView) findViewById(R.id.text_ais_value));
        text_ais_value.setOnClickListener(this);
        text_jsswz_value = ((TextView) findViewById(R.id.text_jsswz_value));
        text_jsswz_value.setOnClickListener(this);
        text_sscs_value = ((TextView) findViewById(R.id.text_sscs_value));
        text_sscs_value.setOnClickListener(this);
        text_cblx_value = ((TextView) findViewById(R.id.text_cblx_value));
        text_cblx_value.setOnClickListener(this);
        text_cc_value = ((TextView) findViewById(R.id.text_cc_value));
        text_cc_value.setOnClickListener(this);
        text_ck_value = ((TextView) findViewById(R.id.text_ck_value));
        text_ck_value.setOnClickListener(this);
        text_cs_value = ((TextView) findViewById(R.id.text_cs_value));
        text_cs_value.setOnClickListener(this);
        text_zd_value = ((TextView) findViewById(R.id.text_zd_value));
        text_zd_value.setOnClickListener(this);
        text_zjgl_value = ((TextView) findViewById(R.id.text_zjgl_value));
        text_zjgl_value.setOnClickListener(this);
        text_jzrq_value = ((TextView) findViewById(R.id.text_jzrq_value));
        text_jzrq_value.setOnClickListener(this);
        text_fcsb_value = ((TextView) findViewById(R.id.text_fcsb_value));
        text_fcsb_value.setOnClickListener(this);
        text_ckc_value = ((TextView) findViewById(R.id.text_ckc_value));
        text_ckc_value.setOnClickListener(this);
        text_ckk_value = ((TextView) findViewById(R.id.text_ckk_value));
        text_ckk_value.setOnClickListener(this);
        text_bz_value = ((TextView) findViewById(R.id.text_bz_value));
        text_bz_value.setOnClickListener(this);

    }

    @Override
    protected void updateData() {
        queryData();
    }

    private void queryData() {
        // The aid is read from the intent on every query, so updateData reloads the same record;
        // without the extra it is null and is still sent.
        String aid = getIntent().getStringExtra("aid");
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);
        EasyHttp.post("shipRecord/detail")
                .params(request)
                .execute(new CallBack<ShipRecordModel>() {
                    @Override
                    public void onStart() {
                        //请求开始
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        //请求失败
                        showToast(e.getMessage());
                        // convertCode receives the whole exception after the toast, so both run on
                        // every failure.
                        convertCode(e);
                    }

                    @Override
                    public void onSuccess(ShipRecordModel response) {
                        updateStatus(response);
                        bindData(response);
                    }
                });
    }

    private void bindData(ShipRecordModel response) {
        // Each getter's value is written unchanged, and a null leaves its TextView empty.
        text_cm_value.setText(response.getChuanming());
        text_ais_value.setText(response.getMmsi());
        text_jsswz_value.setText(response.getPosition());
        text_sscs_value.setText(response.getNativeplace());
        text_cblx_value.setText(response.getInfotype());
        text_cc_value.setText(response.getChuanchang());
        text_ck_value.setText(response.getChuankuan());
        text_cs_value.setText(response.getChuanshen());
        // Value and unit are joined with no space: dunwei 500 and unit T give 500T, and a null
        // part appears as the text null.
        text_zd_value.setText(response.getDunwei() + response.getDunweiUnit());
        text_zjgl_value.setText(response.getGonglv()+response.getGonglvUnit());
        text_jzrq_value.setText(response.getNianfen());
        text_fcsb_value.setText(response.getSeal());
        text_ckc_value.setText(response.getSize());
        text_ckk_value.setText(response.getSize2());
        text_bz_value.setText(response.getBeizhu11());

        if (!(TextUtils.isEmpty(response.getNianfen()) || TextUtils.equals("0", response.getNianfen()))) {
            text_jzrq_value.setText(response.getNianfen());
        }

    }


}
