/*
 * Loads an existing ship listing by the inherited aid from ship/detail and fills the form with it.
 * The user changes fields through picker screens or a date dialog, and submit posts the result to
 * ship/edit. Pickers are started for result with request codes 3, 4, 5 and 8, and onActivityResult
 * routes each reply to its field only when the result code is 10000. The shared ShipPublishRequest
 * gets a ship report id from a ship selection before submit fills in the rest. On success the
 * screen returns 10000 to its caller and closes.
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
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.ui.BaseEditActivity;
import com.app.changjiangchuan.dictionary.Dictionary;
import com.app.changjiangchuan.goods.DepartureSearchActivity;
import com.app.changjiangchuan.ship.Model.ShipModel;
import com.app.changjiangchuan.ship.Model.ShipPublishRequest;
import com.app.changjiangchuan.shipRecord.model.ShipRecordListModel;
import com.app.changjiangchuan.shipTrade.ShipSelectActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;

import java.util.Date;
import java.util.List;

/**
 * 船源编辑
 */

public class ShipEditActivity extends BaseEditActivity implements View.OnLongClickListener{


    /**
     * Tapping it opens the ship picker with request code 8; it then holds the chosen record's
     * chuanming, which submit sends as the title.
     */
    private TextView text_cymc_value;
    /**
     * Bound to the view with id text_min_value; holds the tonnage sent as dunwei and is
     * overwritten whenever a ship is picked.
     */
    private EditText text_zzdw_value;
    private TextView text_kcg_value;
    private TextView text_mdg_value;
    /**
     * Accumulates several picked places joined by '#'. A long press clears it, and it is the one
     * location field submit accepts empty.
     */
    private TextView text_kfkdd_value;
    /**
     * Holds the chosen date as yyyy-MM-dd text, which submit parses back into a timestamp.
     */
    private TextView text_kcsj_value;
    private EditText text_bz_value;
    private TextView text_fb;

    private List<Dictionary> kfkddList;

    /**
     * Created once in init and reused by every submit, so a ship report id set by a ship selection
     * stays on it until submit sends it.
     */
    private ShipPublishRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.activity_ship_publish);
        initView();
        init();
    }

    private void init() {
        request = new ShipPublishRequest();
        initView();
        setTitleText("船源编辑");
        setBarRightText("发布");
        // Runs after the views are bound, because the detail callback writes straight into them.
        queryData();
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
    }

    /**
     * The local request here shadows the field of the same name and carries only the aid; a
     * successful reply is handed to bindData.
     */
    private void queryData() {
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);
        EasyHttp.post("ship/detail")
                .params(request)
                .execute(new CallBack<ShipModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getMessage());
                        convertCode(e.getCode());
                    }

                    @Override
                    public void onSuccess(ShipModel model) {
                        bindData(model);
                    }
                });
    }

    /**
     * Copies each server field into its view, overwriting whatever the form held.
     */
    protected void bindData(ShipModel model){
        text_cymc_value.setText(model.getTitle());
        text_zzdw_value.setText(model.getDunwei());
        text_kcg_value.setText(model.getSuozaidi());
        text_mdg_value.setText(model.getDaodadi());
        text_kfkdd_value.setText(model.getFangkong());
        // The start date arrives as a seconds string, so three zeros are appended to get the
        // milliseconds Date expects; for example "1000" becomes 1000000 ms. An empty value or the
        // literal "null000" leaves the date field as it was.
        if(!TextUtils.isEmpty(model.getKaishiriqi()) && !TextUtils.equals("null000",model.getKaishiriqi())) {
            Date date = new Date(Long.parseLong(model.getKaishiriqi()+"000"));
            text_kcsj_value.setText(DateTimeUtils.formatDate(date, DateTimeUtils.DateFormat.YYYY_MM_DD));
        }
        text_bz_value.setText(model.getBeizhu11());
    }

    /**
     * Each picker gets its own request code so onActivityResult can tell the replies apart. The
     * bottom button and the bar's right button share one path into submit.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_cymc_value: {
                Intent intent = new Intent(ShipEditActivity.this, ShipSelectActivity.class);
                startActivityForResult(intent, 8);
            }
            break;
            case R.id.text_kcg_value: {
                Intent intent = new Intent(ShipEditActivity.this, DepartureSearchActivity.class);
                startActivityForResult(intent, 3);
            }
            break;
            case R.id.text_mdg_value: {
                Intent intent = new Intent(ShipEditActivity.this, ShipDestinationSearchActivity.class);
                startActivityForResult(intent, 4);
            }
            break;
            case R.id.text_kfkdd_value: {
                Intent intent = new Intent(ShipEditActivity.this, DepartureSearchActivity.class);
                startActivityForResult(intent, 5);
            }
            break;
            case R.id.text_kcsj_value: {
                // The dialog is seeded with the current text. DatePicker months are zero-based, so
                // month 0 and day 5 become "-01-05" after the +1 and two-digit padding.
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
                // Rapid repeat taps return here, so only one submit starts.
                if (Utils.getInstance().isFastClick()){
                    return;
                }
                submit();
            }
            break;
        }
    }

    /**
     * Checks tonnage, location, destination and date in that order and stops at the first empty
     * one with a toast. The ship name and the '#'-joined places may be empty. Only then is the
     * shared request filled and posted.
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
        request.setAid(aid);
        // With no ship name the title becomes "无" and a fixed report id is set. Otherwise the id
        // already placed on the request by a ship selection is kept.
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
        // getTime returns milliseconds, and keeping the first ten digits of a 13-digit value
        // equals dividing by 1000; for example 1234567890123 ms gives "1234567890".
        request.setTime(time);

        request.setFangkong(fangkong);
        request.setRemarks(remarks);

        // Both submit controls stay disabled while the call is in flight, and both the error and
        // success callbacks turn them back on.
        text_fb.setClickable(false);
        bar_right.setClickable(false);
        EasyHttp.post("ship/edit")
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
                        // 10000 is the same result code this screen accepts from its own pickers;
                        // it tells the caller the edit went through.
                        setResult(10000);
                        finish();
                    }
                });

    }

    /**
     * A long press clears the accumulated places. Returning true consumes the press, so the normal
     * click that opens the picker does not also fire.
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
     * Replies with any result code other than 10000, such as when the user backs out of a picker,
     * leave the form unchanged.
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
                    // Destinations accumulate with a full-width comma between them, so picking A
                    // and then B gives "A，B".
                    text_mdg_value.setText(text_mdg_value.getText().toString() + "，" + address);
                }
            }else if (5 == requestCode) {
                String address = data.getStringExtra("address");
                if(TextUtils.isEmpty(text_kfkdd_value.getText())){
                    text_kfkdd_value.setText(address);
                }else{
                    // Places accumulate with '#' between them, so picking A and then B gives
                    // "A#B".
                    text_kfkdd_value.setText(text_kfkdd_value.getText().toString() + "#" + address);
                }
            }else if(8 == requestCode) {
                // A picked ship sets the report id on the shared request and overwrites the name
                // and tonnage. If the "ship" extra is absent, nothing changes.
                ShipRecordListModel model = (ShipRecordListModel) data.getSerializableExtra("ship");
                if(model!=null){
                    request.setShipReportId(model.getAid());
                    text_cymc_value.setText(model.getChuanming());
                    text_zzdw_value.setText(model.getDunwei());
                }

            }
        }
    }
}
