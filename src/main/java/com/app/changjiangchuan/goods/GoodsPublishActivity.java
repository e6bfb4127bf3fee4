/*
 * Collects a cargo listing in a form and posts it to the "goods/publish" endpoint. Tapping the
 * name, departure-port or destination-port field opens a search screen with request code 6, 3 or
 * 4. When the result code is 10000, onActivityResult writes that screen's extra back into the
 * matching field. The loading date starts at today and can be changed through a date dialog.
 * Either publish control runs submit, which checks the fields in order and then builds a
 * GoodsPublishRequest. Both controls stay disabled during the call, and on success the screen
 * finishes with result code 10000.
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
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.dictionary.DictionaryManager;
import com.app.changjiangchuan.goods.model.GoodsPublishRequest;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.List;

/**
 * 描述：货源发布Activity
 */

public class GoodsPublishActivity extends BaseBarActivity {
    /**
     * Ship-type choice backed by the Dictionary entries in shipTypeList; submit treats the last
     * position as no valid choice.
     */
    private Spinner spinner_cblx_value;
    private EditText text_cbdw_min, text_cbdw_max, text_hwzl_value, text_yj_value, text_bz_value;
    private TextView text_zhqsr_value, text_hymc_value, text_sfg_value, text_mdg_value, text_fb;

    /**
     * Loaded in initSpinner. Submit compares the selected position against its size, so it has to
     * be set before submit runs.
     */
    private List<Dictionary> shipTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_publish);
        initView();
        init();
    }

    /**
     * Sets up the ship-type spinner and the bar title. It also sets the bar's right-hand action
     * text, which onClick routes to submit just like text_fb.
     */
    private void init() {
        initView();
        initSpinner();
        setTitleText("货源发布");
        setBarRightText("发布");
    }

    private void initView() {
        text_hymc_value = (TextView) findViewById(R.id.text_hymc_value);// 货源名称
        text_hwzl_value = (EditText) findViewById(R.id.text_hwzl_value);// 货物重量
        text_sfg_value = (TextView) findViewById(R.id.text_sfg_value);// 始发港
        text_mdg_value = (TextView) findViewById(R.id.text_mdg_value);// 目的港
        spinner_cblx_value = (Spinner) findViewById(R.id.spinner_cblx_value);// 船型类型
        text_zhqsr_value = (TextView) findViewById(R.id.text_zhqsr_value);// 装货日期
        text_yj_value = (EditText) findViewById(R.id.text_yj_value);// 运价
        text_bz_value = (EditText) findViewById(R.id.text_bz_value);// 备注
        text_fb = (TextView) findViewById(R.id.text_fb);// 发布按钮
        // 时间默认设置为系统时间
        text_zhqsr_value.setText(DateTimeUtils.getCurrentDateString(DateTimeUtils.DateFormat.YYYY_MM_DD));
        // The four tappable fields and the publish button all report to onClick, which dispatches
        // on the view id.
        text_hymc_value.setOnClickListener(this);
        text_sfg_value.setOnClickListener(this);
        text_mdg_value.setOnClickListener(this);
        text_zhqsr_value.setOnClickListener(this);
        text_fb.setOnClickListener(this);
        text_cbdw_min = (EditText) findViewById(R.id.text_cbdw_min);// 吨位
        text_cbdw_max = (EditText) findViewById(R.id.text_cbdw_max);// 吨位
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_sfg_value:
                // Request codes 3 and 4 open the same search screen; onActivityResult uses the
                // code to tell departure from destination.
                startActivityForResult(new Intent(this, DepartureSearchActivity.class), 3);
                break;
            case R.id.text_mdg_value:
                startActivityForResult(new Intent(this, DepartureSearchActivity.class), 4);
                break;
            case R.id.text_hymc_value:
                startActivityForResult(new Intent(this, GoodsSearchActivity.class), 6);
                break;
            case R.id.text_zhqsr_value:
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, so 1 is added. Month index 2 and day 7
                        // become "03" and "07", giving the same yyyy-MM-dd form as the default
                        // text.
                        String date = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth);
                        text_zhqsr_value.setText(date);
                    }
                }, text_zhqsr_value.getText().toString());
                break;
            // The bar's right-hand action and the on-page button both publish. A tap that
            // isFastClick flags is dropped before submit.
            case R.id.bar_right:
            case R.id.text_fb:
                // 防止重复点击
                if (Utils.getInstance().isFastClick())
                    return;
                submit();
                break;
        }
    }

    /**
     * 初始化船型
     */
    private void initSpinner() {
        // 船型类型
        shipTypeList = DictionaryManager.getInstance().getShipType();
        createSpinnerAdapter(spinner_cblx_value, shipTypeList, "请选择所需船型");
        // Starts on the first entry; the last entry is the one submit rejects.
        spinner_cblx_value.setSelection(0);
    }

    /**
     * 获取参数
     */
    private void submit() {
        // 过滤框内内容
        String hymc_value = text_hymc_value.getText().toString().trim();// 货物名称
        // Each check returns at the first empty field, so one tap shows at most one toast.
        if (TextUtils.isEmpty(hymc_value)) {
            Toast.makeText(this, "请填写货源名称", Toast.LENGTH_SHORT).show();
            return;
        }
        String zl_value = text_hwzl_value.getText().toString().trim();// 货物重量
        if (TextUtils.isEmpty(zl_value)) {
            Toast.makeText(this, "请填写货物重量", Toast.LENGTH_SHORT).show();
            return;
        }
        // Tonnage bounds are optional and go into the request as typed, even when empty.
        String cbdw_min = text_cbdw_min.getText().toString().trim();// 吨位
        String cbdw_max = text_cbdw_max.getText().toString().trim();// 吨位
        String sfg_value = text_sfg_value.getText().toString().trim();// 始发港
        if (TextUtils.isEmpty(sfg_value)) {
            Toast.makeText(this, "请选择港口", Toast.LENGTH_SHORT).show();
            return;
        }
        String mdg_value = text_mdg_value.getText().toString().trim();// 目的港
        if (TextUtils.isEmpty(mdg_value)) {
            Toast.makeText(this, "请选择港口", Toast.LENGTH_SHORT).show();
            return;
        }
        Dictionary currentDictionary = (Dictionary) spinner_cblx_value.getSelectedItem();// 船型
        // Choosing the last ship-type entry is rejected, and that entry's own label is shown as
        // the message.
        if (spinner_cblx_value.getSelectedItemPosition() == shipTypeList.size() - 1) {
            Toast.makeText(this, currentDictionary.getLabel(), Toast.LENGTH_SHORT).show();
            return;
        }
        String zhqsr_value = text_zhqsr_value.getText().toString().trim();// 装货日期
        if (TextUtils.isEmpty(zhqsr_value)) {
            Toast.makeText(this, "请选择装货日期", Toast.LENGTH_SHORT).show();
            return;
        }
        String yj_value = text_yj_value.getText().toString().trim();// 运价
        if (TextUtils.isEmpty(yj_value)) {
            // An empty freight field is sent as "0" rather than blank.
            yj_value = "0";
        }
        String bz_value = text_bz_value.getText().toString().trim();// 备注
        GoodsPublishRequest request = new GoodsPublishRequest();
        request.setTitle(hymc_value);
        request.setDunwei(zl_value);
        request.setSuoxu1(cbdw_min);
        request.setSuoxu2(cbdw_max);
        request.setDangqian(sfg_value);
        request.setMudidi(mdg_value);
        // Sends the entry's value, not its label, as the ship type.
        if (spinner_cblx_value.getSelectedItem() != null) {
            request.setChuanxing(((Dictionary) spinner_cblx_value.getSelectedItem()).getValue());
        }
        // 毫秒时间戳取前10位，即秒级时间戳
        String date = String.valueOf(
                DateTimeUtils.formatDate(zhqsr_value, DateTimeUtils.DateFormat.YYYY_MM_DD).getTime());
        request.setTime(date.substring(0, 10));
        request.setYunjia(yj_value);
        request.setRemarks(bz_value);
        // Both publish controls stay disabled while the request is in flight; each callback path
        // below turns them back on.
        text_fb.setClickable(false);
        bar_right.setClickable(false);
        bindDisposable(EasyHttp.post("goods/publish").params(request).execute(new CallBack<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onCompleted() {
            }

            // On failure the form stays open for another try, and the error code is handed to
            // toLogin.
            @Override
            public void onError(ApiException e) {
                // 防止重复点击
                text_fb.setClickable(true);
                bar_right.setClickable(true);
                showToast(e.getMessage());
                // 跳转登录页面
                toLogin(e.getCode());
            }

            @Override
            public void onSuccess(String s) {
                showToast(s);
                // 防止重复点击
                text_fb.setClickable(true);
                bar_right.setClickable(true);
                // Result code 10000 tells the caller a listing was published; it is the same code
                // the search screens return to this activity.
                setResult(10000);
                finish();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10000 is read; any other result, such as backing out, leaves the fields
        // as they were.
        if (10000 == resultCode) {
            if (3 == requestCode) {// 始发港
                String sfg_value = data.getStringExtra("address");
                text_sfg_value.setText(sfg_value);
            } else if (4 == requestCode) {// 目的港
                String mdg_value = data.getStringExtra("address");
                text_mdg_value.setText(mdg_value);
            } else if (6 == requestCode) {// 货物名称
                String hymc_value = data.getStringExtra("hwmc");
                text_hymc_value.setText(hymc_value);
            }
        }
    }
}
