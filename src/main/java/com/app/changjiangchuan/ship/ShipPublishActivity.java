/*
 * Collects a new ship listing through a form and posts it to ship/publish. On start it fills the
 * date with today and asks shipRecord/list for its first page, using the first record to prefill
 * the ship name, tonnage and ship report id. Pickers return places and ships through
 * onActivityResult, keyed by request codes 3, 4, 5 and 8 and accepted only with result code 10000.
 * Submit validates the fields, fills the shared ShipPublishRequest and, on success, returns 10000
 * to the caller and closes.
 */
package com.app.changjiangchuan.ship;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.goods.DepartureSearchActivity;
import com.app.changjiangchuan.ship.Model.ShipPublishRequest;
import com.app.changjiangchuan.shipRecord.model.ShipRecordListModel;
import com.app.changjiangchuan.shipRecord.model.ShipRecordListRequest;
import com.app.changjiangchuan.shipRecord.model.ShipRecordListResponse;
import com.app.changjiangchuan.shipTrade.ShipSelectActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.List;

/**
 * 船源发布
 */

public class ShipPublishActivity extends BaseBarActivity implements View.OnLongClickListener {


    /**
     * Filled either by the first record from shipRecord/list or by the ship picker (request code
     * 8); submit sends it as the title.
     */
    private TextView text_cymc_value;
    /**
     * Bound to the view with id text_min_value; it holds the tonnage and is overwritten by the
     * prefill and by any ship selection.
     */
    private EditText text_zzdw_value;
    private TextView text_kcg_value;
    private TextView text_mdg_value;
    /**
     * Holds places joined by '#', and a long press clears it; submit sends it even when empty.
     */
    private TextView text_kfkdd_value;
    private TextView text_kcsj_value;
    private EditText text_bz_value;
    private TextView text_fb;

    private List<Dictionary> kfkddList;

    /**
     * Shared by the prefill callback, the ship picker and submit. Whichever of them last sets the
     * ship report id decides the value that is posted.
     */
    private ShipPublishRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView looks up its views.
        setContentView(R.layout.activity_ship_publish);
        initView();
        init();
    }

    private void init() {
        request = new ShipPublishRequest();
        initView();
        setTitleText("船源发布");
        setBarRightText("发布");
        // Runs after the views are bound, because its callback writes the first record straight
        // into them.
        queryShipRecordData();
    }

    private void initView() {
        text_cymc_value = (TextView) findViewById(R.id.text_cymc_value);
        text_zzdw_value = (EditText) findViewById(R.id.text_min_value);
        text_kcg_value = (TextView) findViewById(R.id.text_kcg_value);
        text_kcg_value.setOnClickListener(this);
        text_mdg_value = (TextView) findViewById(R.id.text_mdg_value);
        text_mdg_value.setOnClickListener(this);
        text_kfkdd_value = (TextView) findViewById(R.id.text_kfkdd_value);
        text_kfkdd_value.setOnClickListener(this);
        text_kfkdd_value.setOnLongClickListener(this);

        text_kcsj_value = (TextView) findViewById(R.id.text_kcsj_value);
        text_kcsj_value.setOnClickListener(this);
        text_bz_value = (EditText) findViewById(R.id.text_bz_value);
        text_fb = (TextView) findViewById(R.id.text_fb);
        text_fb.setOnClickListener(this);

        text_cymc_value.setOnClickListener(this);
        // Starting with today's date means the empty-date check in submit only fails if the text
        // is cleared some other way.
        text_kcsj_value.setText(DateTimeUtils.getCurrentDateString(DateTimeUtils.DateFormat.YYYY_MM_DD));
    }


    /**
     * Each picker carries its own request code for onActivityResult. The bottom button and the
     * bar's right button both lead to submit.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_cymc_value: {
                Intent intent = new Intent(ShipPublishActivity.this, ShipSelectActivity.class);
                startActivityForResult(intent, 8);
            }
            break;
            case R.id.text_kcg_value: {
                Intent intent = new Intent(ShipPublishActivity.this, DepartureSearchActivity.class);
                startActivityForResult(intent, 3);
            }
            break;
            case R.id.text_mdg_value: {
                Intent intent = new Intent(ShipPublishActivity.this, ShipDestinationSearchActivity.class);
                startActivityForResult(intent, 4);
            }
            break;
            case R.id.text_kfkdd_value: {
                Intent intent = new Intent(ShipPublishActivity.this, DepartureSearchActivity.class);
                startActivityForResult(intent, 5);
            }
            break;
            case R.id.text_kcsj_value: {

                // Month from DatePicker is zero-based, so month 11 and day 3 become "-12-03" after
                // the +1 and two-digit padding. The current text seeds the dialog.
                showDateDialog(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        text_kcsj_value.setText(year + "-" + String.format("%02d", (month + 1)) + "-" + String.format("%02d", (day)));
                    }
                }, text_kcsj_value.getText().toString());
            }
            break;
            case R.id.text_fb:
            case R.id.bar_right:{
                // A second tap in quick succession returns here instead of starting another
                // publish.
                if (Utils.getInstance().isFastClick()){
                    return;
                }
                submit();
            }
            break;
        }
    }

    /**
     * Stops at the first empty field among tonnage, location, destination and date, showing a
     * toast. The ship name and the '#'-joined places may be empty.
     */
    private void submit(){
        String title = text_cymc_value.getText().toString().trim();
        String dunwei = text_zzdw_value.getText().toString().trim();
        if (TextUtils.isEmpty(dunwei)){
            Toast.makeText(this, "请填写吨位", Toast.LENGTH_SHORT).show();
            return;
        }
        String suozaidi = text_kcg_value.getText().toString().trim();
        if (TextUtils.isEmpty(suozaidi)){
            Toast.makeText(this, "请填写所在地", Toast.LENGTH_SHORT).show();
            return;
        }
        String daodadi = text_mdg_value.getText().toString().trim();
        if (TextUtils.isEmpty(daodadi)){
            Toast.makeText(this, "请填写目的地", Toast.LENGTH_SHORT).show();
            return;
        }
        String fangkong = text_kfkdd_value.getText().toString().trim();

        String kaishi = text_kcsj_value.getText().toString().trim();
        if (TextUtils.isEmpty(kaishi)){
            Toast.makeText(this, "请选择空船时间", Toast.LENGTH_SHORT).show();
            return;
        }
        String remarks = text_bz_value.getText().toString().trim();


        // An empty ship name sends "无" with a fixed report id. Otherwise the report id from the
        // prefill or the last ship selection is kept.
        if(TextUtils.isEmpty(title)){
            request.setTitle("无");
            request.setShipReportId("2391");
        }else{
            request.setTitle(title);
        }

        request.setDunwei(dunwei);
        request.setSuozaidi(suozaidi);
        request.setDaodadi(daodadi);
        // timestamp in seconds
        String time = String.valueOf(DateTimeUtils.formatDate(kaishi, DateTimeUtils.DateFormat.YYYY_MM_DD).getTime()).substring(0, 10);
        // The preceding conversion keeps the first ten digits of the millisecond time, which
        // equals seconds for a 13-digit value; for example 1234567890123 gives "1234567890".
        request.setTime(time);

        request.setTime(time);

        request.setFangkong(fangkong);
        request.setRemarks(remarks);

        // Both submit controls are disabled for the whole request and are re-enabled in both the
        // error and success branches.
        text_fb.setClickable(false);
        bar_right.setClickable(false);
        EasyHttp.post("ship/publish")
                .params(request)
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        text_fb.setClickable(true);
                        bar_right.setClickable(true);
                        showToast(e.getMessage());
                        toLogin(e.getCode());
                    }

                    @Override
                    public void onSuccess(String s) {
                        text_fb.setClickable(true);
                        bar_right.setClickable(true);
                        // Reports success to the caller with the same 10000 code this screen
                        // expects from its pickers.
                        setResult(10000);
                        finish();
                    }
                });

    }

    /**
     * Clears the places field. Returning true consumes the long press, so the picker-opening click
     * does not also run.
     */
    @Override
    public boolean onLongClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.text_kfkdd_value:
                text_kfkdd_value.setText("");
                break;
        }
        return true;
    }

    /**
     * Anything but result code 10000 is ignored, so backing out of a picker keeps the current
     * values.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(10000 == resultCode){
            if(3 == requestCode){
                String address = data.getStringExtra("address");
                text_kcg_value.setText(address);
            }else if(4 == requestCode){
                String address = data.getStringExtra("address");
                if(TextUtils.isEmpty(text_mdg_value.getText())){
                    text_mdg_value.setText(address);
                }else{
                    // Joins destinations with a full-width comma, so choosing A and then B shows
                    // "A，B".
                    text_mdg_value.setText(text_mdg_value.getText().toString() + "，" + address);
                }
            }else if (5 == requestCode) {
                String address = data.getStringExtra("address");
                if(TextUtils.isEmpty(text_kfkdd_value.getText())){
                    text_kfkdd_value.setText(address);
                }else{
                    // Joins places with '#', so choosing A and then B shows "A#B".
                    text_kfkdd_value.setText(text_kfkdd_value.getText().toString() + "#" + address);
                }
            }else if(8 == requestCode) {
                // A chosen ship replaces the prefilled report id, name and tonnage; a missing
                // "ship" extra changes nothing.
                ShipRecordListModel model = (ShipRecordListModel) data.getSerializableExtra("ship");
                if(model!=null){
                    request.setShipReportId(model.getAid());
                    text_cymc_value.setText(model.getChuanming());
                    text_zzdw_value.setText(model.getDunwei());
                }

            }
        }
    }

    /**
     * Asks shipRecord/list for page 1; the local request shadows the publish request field, which
     * the callback reaches through ShipPublishActivity.this.
     */
    private void queryShipRecordData() {
        ShipRecordListRequest request = new ShipRecordListRequest();
        request.set_index(1);
        bindDisposable(EasyHttp.post("shipRecord/list")
                .params(request)
                .execute(new CallBack<ShipRecordListResponse>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        // Closes the waiting dialog when the call finishes.
                        dismissWaitingDialog();
                    }

                    // A failed prefill is silent and leaves the name and tonnage empty for the
                    // user to fill.
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(ShipRecordListResponse listResponse) {
                        // Only the first record of the page is used; an empty or missing list
                        // leaves the form untouched.
                        if(listResponse.getRecords()!=null&&listResponse.getRecords().size()>0){
                            ShipRecordListModel model = listResponse.getRecords().get(0);
                            ShipPublishActivity.this.request.setShipReportId(model.getAid());
                            text_cymc_value.setText(model.getChuanming());
                            text_zzdw_value.setText(model.getDunwei());
                        }
                    }
                }));
    }
}
