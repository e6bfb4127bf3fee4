/*
 * Shows one goods record read-only. onCreate finds the text views, then init sets the title,
 * reveals the inherited layout_middle and calls queryData, which posts the aid from the launching
 * intent to goods/detail. On success bindData fills the views and the inherited updateStatus gets
 * the same model. On error the message is toasted and the whole exception goes to convertCode.
 * updateData runs the same query again, so a refresh reloads everything from the server.
 */
package com.app.changjiangchuan.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.ui.BaseDetailActivity;
import com.app.changjiangchuan.goods.model.GoodsModel;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.Date;

public class GoodsDetailActivity extends BaseDetailActivity {

    private TextView text_sfg_value, text_mdg_value, text_zhrq_value, text_hwmc_value, text_hwzl_value, text_sxcx_value,
            text_yj_value, text_bz_value,text_cbyq_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        initView();
        init();
    }

    private void init() {
        setTitleText("货源详情");
        initView();
        layout_middle.setVisibility(View.VISIBLE);

        queryData();
    }

    private void initView() {
        text_sfg_value = (TextView) findViewById(R.id.text_sfg_value);
        text_mdg_value = (TextView) findViewById(R.id.text_mdg_value);
        text_zhrq_value = (TextView) findViewById(R.id.text_zhrq_value);
        text_hwmc_value = (TextView) findViewById(R.id.text_hwmc_value);
        text_hwzl_value = (TextView) findViewById(R.id.text_hwzl_value);
        text_sxcx_value = (TextView) findViewById(R.id.text_sxcx_value);
        text_yj_value = (TextView) findViewById(R.id.text_yj_value);
        text_bz_value = (TextView) findViewById(R.id.text_bz_value);
        text_cbyq_value = (TextView) findViewById(R.id.text_cbyq_value);
    }

    /**
     * This base-class hook refreshes by repeating the network query rather than rebinding data
     * already held.
     */
    @Override
    protected  void updateData(){
        queryData();
    }

    private void queryData() {
        // A missing aid extra leaves aid null, and that null is still set on the request.
        final String aid = getIntent().getStringExtra("aid");

        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);

        // bindDisposable receives the handle returned by execute. Results arrive only through the
        // CallBack below, whose onStart and onCompleted do nothing.
        bindDisposable(
                EasyHttp.post("goods/detail").params(request).execute(
                        new CallBack<GoodsModel>() {
                            @Override
                            public void onSuccess(GoodsModel result) {
                                bindData(result);

                                updateStatus(result);
                            }

                            @Override
                            public void onError(ApiException e) {
                                showToast(e.getMessage());

                                convertCode(e);
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onStart() {

                            }
                        }
                )
        );
    }

    private void bindData(GoodsModel data) {
        text_sfg_value.setText(data.getDangqian());
        text_mdg_value.setText(data.getMudidi());
        // time1 holds seconds. The date is written only when time1 is nonempty and differs from
        // the literal checked here; otherwise the view keeps its layout text. A non-numeric value
        // makes Long.parseLong throw.
        if (!TextUtils.isEmpty(data.getTime1()) && !TextUtils.equals("null000", data.getTime1())) {
            text_zhrq_value.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(data.getTime1() + "000")), DateTimeUtils.DateFormat.YYYY年MM月DD日));
        }
        text_hwmc_value.setText(data.getTitle());
        text_sxcx_value.setText(data.getChuanxing());
        text_yj_value.setText(data.getYunjia());
        // The ship size range is shown as min-max plus the ton unit, so suoxu1 500 and suoxu2 1000
        // give 500-1000吨.
        text_cbyq_value.setText(data.getSuoxu1()+"-"+data.getSuoxu2()+"吨");
        text_bz_value.setText(data.getBeizhu11());
        text_hwzl_value.setText(data.getDunwei() + "吨");
        // Stores the record's type in the inherited typeId field.
        typeId = data.getTypeid();
    }
}
