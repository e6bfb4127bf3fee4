/*
 * Lets the user edit an existing goods record and post it back. onCreate loads ship types from
 * DictionaryManager into the spinner, then queryData fetches goods/detail for the intent's aid and
 * bindData prefills every field. Tapping the name or port fields opens search screens, and their
 * picked values come back through onActivityResult; the date field opens a picker. Submitting
 * checks the fields, builds a GoodsPublishRequest, posts it to goods/edit and, on success,
 * finishes with result code 10000. initSpinner runs before the query because bindData looks up the
 * ship type in shipTypeList.
 */
package com.app.changjiangchuan.goods;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.ui.BaseEditActivity;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.dictionary.DictionaryManager;
import com.app.changjiangchuan.goods.model.GoodsModel;
import com.app.changjiangchuan.goods.model.GoodsPublishRequest;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

public class GoodsEditActivity extends BaseEditActivity {

    /**
     * Name, ports and date are TextViews filled by other screens or by the date picker. Weight,
     * freight, remarks and the min and max ship size are typed by the user.
     */
    private TextView text_hymc_value, text_sfg_value, text_mdg_value, text_zhqsr_value, text_fb;
    private EditText text_hwzl_value, text_yj_value, text_bz_value,text_cbdw_min,text_cbdw_max;

    private Spinner spinner_cblx_value;
    /**
     * These ship type dictionary entries back the spinner, and submit treats the last position as
     * the hint entry.
     */
    private List<Dictionary> shipTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_publish);
        initView();
        init();
    }

    private void init() {
        initView();
        initSpinner();

        setTitleText("货源编辑");
        setBarRightText("发布");

        queryData();
    }

    private void initView() {
        text_hymc_value = (TextView) findViewById(R.id.text_hymc_value);
        text_hwzl_value = (EditText) findViewById(R.id.text_hwzl_value);
        text_sfg_value = (TextView) findViewById(R.id.text_sfg_value);
        text_mdg_value = (TextView) findViewById(R.id.text_mdg_value);
        spinner_cblx_value = (Spinner) findViewById(R.id.spinner_cblx_value);
        text_zhqsr_value = (TextView) findViewById(R.id.text_zhqsr_value);
        text_yj_value = (EditText) findViewById(R.id.text_yj_value);
        text_bz_value = (EditText) findViewById(R.id.text_bz_value);
        text_fb = (TextView) findViewById(R.id.text_fb);

        text_hymc_value.setOnClickListener(this);
        text_sfg_value.setOnClickListener(this);
        text_mdg_value.setOnClickListener(this);
        text_zhqsr_value.setOnClickListener(this);
        text_fb.setOnClickListener(this);
        // The ship size fields also use this activity as their click listener, but onClick here
        // has no case for their ids.
        text_cbdw_min=(EditText) findViewById(R.id.text_cbdw_min);
        text_cbdw_min.setOnClickListener(this);
        text_cbdw_max=(EditText) findViewById(R.id.text_cbdw_max);
        text_cbdw_max.setOnClickListener(this);
    }

    private void queryData() {
        // aid is an inherited field. Storing it here lets submit send the same id back to
        // goods/edit.
        aid = getIntent().getStringExtra("aid");

        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);

        bindDisposable(
                EasyHttp.post("goods/detail").params(request).execute(
                        new CallBack<GoodsModel>() {
                            @Override
                            public void onSuccess(GoodsModel result) {
                                bindData(result);
                            }

                            @Override
                            public void onError(ApiException e) {
                                showToast(e.getMessage());

                                // Unlike the detail screen, this hands only the error code to
                                // convertCode.
                                convertCode(e.getCode());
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
        if (!TextUtils.isEmpty(data.getTime1()) && !TextUtils.equals("null000", data.getTime1())) {
            // This uses YYYY_MM_DD rather than the detail screen's long form because submit parses
            // this same text back with YYYY_MM_DD.
            text_zhqsr_value.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(data.getTime1() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD));
        }
        text_hymc_value.setText(data.getTitle());
        text_yj_value.setText(data.getYunjia());
        text_bz_value.setText(data.getBeizhu11());
        // Tonnage and ship size go in without a unit, so submitting them unchanged sends back the
        // server's own values.
        text_hwzl_value.setText(data.getDunwei());
        text_cbdw_min.setText(data.getSuoxu1());
        text_cbdw_max.setText(data.getSuoxu2());

        // Selects the spinner entry that matches the record's chuanxing, using the list loaded by
        // initSpinner.
        setSpinnerSelect(spinner_cblx_value, shipTypeList, data.getChuanxing());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_hymc_value: {
                // Request codes 6, 3 and 4 tell onActivityResult which field the returned extra
                // belongs to. Both ports use the same search screen and differ only by code.
                startActivityForResult(new Intent(this, GoodsSearchActivity.class), 6);
            }
            break;
            case R.id.text_sfg_value: {
                startActivityForResult(new Intent(this, DepartureSearchActivity.class), 3);
            }
            break;
            case R.id.text_mdg_value: {
                startActivityForResult(new Intent(this, DepartureSearchActivity.class), 4);
            }
            break;
            case R.id.text_zhqsr_value: {
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                                   @Override
                                   public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                       // DatePicker months start at zero, hence month + 1. Padding
                                       // makes month 0 and day 5 read -01-05, so the text matches
                                       // the YYYY_MM_DD format that submit parses.
                                       text_zhqsr_value.setText(year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth));
                                   }
                               },
                        text_zhqsr_value.getText().toString()
                );
            }
            break;
            // The toolbar's right button and the text_fb view both submit. isFastClick drops taps
            // that it judges too close together.
            case R.id.bar_right:
            case R.id.text_fb: {
                if (Utils.getInstance().isFastClick()) {
                    return;
                }
                submit();
            }
            break;
        }
    }

    private void initSpinner() {
        shipTypeList = DictionaryManager.getInstance().getShipType();
        createSpinnerAdapter(spinner_cblx_value, shipTypeList, "请选择所需船型");
    }

    private void submit() {
        // The checks run in screen order and stop at the first empty field with a toast. The ship
        // size bounds are sent as typed, whether empty or not.
        String hymc = text_hymc_value.getText().toString().trim();
        if (TextUtils.isEmpty(hymc)) {
            Toast.makeText(this, "请填写货源名称", Toast.LENGTH_SHORT).show();
            return;
        }
        String hwzl = text_hwzl_value.getText().toString().trim();
        if (TextUtils.isEmpty(hwzl)) {
            Toast.makeText(this, "请填写货物重量", Toast.LENGTH_SHORT).show();
            return;
        }
        String cbdw_min = text_cbdw_min.getText().toString().trim();
        String cbdw_max= text_cbdw_max.getText().toString().trim();


        String sfg = text_sfg_value.getText().toString().trim();
        if (TextUtils.isEmpty(sfg)) {
            Toast.makeText(this, "请选择港口", Toast.LENGTH_SHORT).show();
            return;
        }
        String mdg = text_mdg_value.getText().toString().trim();
        if (TextUtils.isEmpty(mdg)) {
            Toast.makeText(this, "请选择港口", Toast.LENGTH_SHORT).show();
            return;
        }
        Dictionary dictionary = (Dictionary) spinner_cblx_value.getSelectedItem();
        // the last entry is the hint item, so nothing has been chosen yet
        if (spinner_cblx_value.getSelectedItemPosition() == shipTypeList.size() - 1) {
            // The toast shows the label of the selected hint entry.
            Toast.makeText(this, dictionary.getLabel(), Toast.LENGTH_SHORT).show();
            return;
        }
        String zhqsr = text_zhqsr_value.getText().toString().trim();
        if (TextUtils.isEmpty(zhqsr)) {
            Toast.makeText(this, "请选择装货日期", Toast.LENGTH_SHORT).show();
            return;
        }
        String yj = text_yj_value.getText().toString().trim();
        if (TextUtils.isEmpty(yj)) {
            // An empty freight field is sent as 0 rather than blocking the submission.
            yj = "0";
        }
        String bz = text_bz_value.getText().toString().trim();

        GoodsPublishRequest request = new GoodsPublishRequest();
        request.setAid(aid);
        request.setTitle(hymc);
        request.setDunwei(hwzl);
        request.setSuoxu1(cbdw_min);
        request.setSuoxu2(cbdw_max);
        request.setDangqian(sfg);
        request.setMudidi(mdg);
        // The server receives the spinner entry's value, not its label.
        request.setChuanxing(dictionary.getValue());
        // first 10 digits of the millisecond timestamp, i.e. seconds
        request.setTime(String.valueOf(DateTimeUtils.formatDate(zhqsr, DateTimeUtils.DateFormat.YYYY_MM_DD).getTime()).substring(0, 10));
        request.setYunjia(yj);
        request.setRemarks(bz);

        // Both submit buttons are disabled while the request is in flight and re-enabled in each
        // callback, so a failure leaves the form usable again.
        text_fb.setClickable(false);
        bar_right.setClickable(false);
        bindDisposable(
                EasyHttp.post("goods/edit").params(request).execute(
                        new CallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                text_fb.setClickable(true);
                                bar_right.setClickable(true);
                                showToast(result);
                                // Result code 10000 reports a saved edit to the launching screen.
                                // It is the same code onActivityResult expects from the search
                                // screens.
                                setResult(10000);
                                finish();
                            }

                            @Override
                            public void onError(ApiException e) {
                                text_fb.setClickable(true);
                                bar_right.setClickable(true);
                                showToast(e.getMessage());

                                // Here the error code goes to toLogin, whereas the load path uses
                                // convertCode.
                                toLogin(e.getCode());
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancelled search, leaves the fields unchanged, and data
        // is read only after the result code matches.
        if (10000 == resultCode) {
            if (3 == requestCode) {
                String start = data.getStringExtra("address");
                text_sfg_value.setText(start);
            } else if (4 == requestCode) {
                String destination = data.getStringExtra("address");
                text_mdg_value.setText(destination);
            } else if (6 == requestCode) {
                String hwmc = data.getStringExtra("hwmc");
                text_hymc_value.setText(hwmc);
            }
        }
    }
}
