/*
 * Shows one ship listing fetched by POSTing the intent's "aid" extra to "ship/detail". queryData
 * runs from init and again whenever the base class calls updateData. On success, bindData stores
 * the response in model, fills the fields and shows or hides the map and ship-record links, and
 * then updateStatus runs. When the response carries coordinates, getLoc starts an asynchronous
 * AMap reverse geocode, and its callback appends the place to the AIS text that bindData wrote.
 * Both click handlers read model, so they depend on a load having succeeded.
 */
package com.app.changjiangchuan.ship;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.model.BaseDetailRequest;
import com.app.changjiangchuan.common.ui.BaseDetailActivity;
import com.app.changjiangchuan.home.AgreementPopupWindow;
import com.app.changjiangchuan.map.MapActivity;
import com.app.changjiangchuan.ship.Model.AreasModel;
import com.app.changjiangchuan.ship.Model.ShipModel;
import com.app.changjiangchuan.shipRecord.ShipRecordDetailActivity;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;
import com.library.utils.PreferencesUtils;

import java.util.Date;
import java.util.List;

public class ShipDetailActivity extends BaseDetailActivity {

    private TextView text_cm_value;
    private TextView text_cbdw_value;
    private TextView text_szd_value;
    private TextView text_ddd_value;
    private TextView text_kfkdd_value;
    private TextView text_kcrq_value;
    private TextView text_bz_value;
    private TextView tv_map;
    private TextView text_ais_value;
    private TextView tv_ship_record;
    /**
     * Null until the first successful response reaches bindData; each later refresh replaces it.
     */
    private ShipModel model;
    private TextView text_address_value;
    private TextView text_chuanzha_value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_detail);
        init();
    }

    private void init() {
        setTitleText("船源详情");
        initView();
        layout_middle.setVisibility(View.VISIBLE);
        queryData();
    }

    private void initView() {
        text_cm_value = findViewById(R.id.text_cm_value);
        tv_ship_record = findViewById(R.id.tv_ship_record);
        text_cbdw_value = findViewById(R.id.text_cbdw_value);
        text_szd_value = findViewById(R.id.text_szd_value);
        text_ddd_value = findViewById(R.id.text_ddd_value);
        text_kfkdd_value = findViewById(R.id.text_kfkdd_value);
        text_kcrq_value = findViewById(R.id.text_kcrq_value);
        text_bz_value = findViewById(R.id.text_bz_value);
        tv_map = findViewById(R.id.tv_map);
        text_ais_value = findViewById(R.id.text_ais_value);
        text_address_value = findViewById(R.id.text_address_value);
        text_chuanzha_value = findViewById(R.id.text_chuanzha_value);

        tv_ship_record.setOnClickListener(this);
        tv_map.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_map:
                // The "agreement" preference defaults to false. Until it is stored as true,
                // tapping the map shows AgreementPopupWindow instead of opening the map.
                if (PreferencesUtils.getBoolean(this, "agreement", false)) {
                    // Same test bindData uses to show tv_map: the AIS time must be non-empty and
                    // not "0". The whole model is then passed to MapActivity as the "model" extra.
                    if (!TextUtils.isEmpty(model.getLasttime()) && !TextUtils.equals("0", model.getLasttime())) {
                        Intent intent = new Intent(this, MapActivity.class);
                        intent.putExtra("model", model);
                        startActivity(intent);
                    }
                } else {
                    new AgreementPopupWindow(this).showAtLocation(tv_map, Gravity.NO_GRAVITY, 0, 0);
                }
                break;
            case R.id.tv_ship_record:
                // Opens the record only when the listing carries a shipRecordId, which is sent on
                // as that screen's "aid" extra.
                if(model != null && !TextUtils.isEmpty(model.getShipRecordId())) {
                    Intent intent = new Intent(this, ShipRecordDetailActivity.class);
                    intent.putExtra("aid", model.getShipRecordId());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void updateData() {
        queryData();
    }

    private void queryData() {
        // The aid is read from the intent on every call, so a refresh re-requests the same
        // listing.
        String aid = getIntent().getStringExtra("aid");
        BaseDetailRequest request = new BaseDetailRequest();
        request.setAid(aid);
        bindDisposable(EasyHttp.post("ship/detail")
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
                        // Errors only show the message and go to convertCode in the base class.
                        // The fields keep whatever an earlier load put there.
                        showToast(e.getMessage());
                        convertCode(e);
                    }

                    @Override
                    public void onSuccess(ShipModel response) {
                        // bindData runs before updateStatus, so model is already set when the base
                        // class reacts to the response.
                        bindData(response);
                        updateStatus(response);
                    }
                }));
    }

    private void bindData(ShipModel response) {
        model = response;
        text_cm_value.setText(response.getTitle());
        text_cbdw_value.setText(response.getDunwei() + "吨");
        text_szd_value.setText(response.getSuozaidi());
        text_ddd_value.setText(response.getDaodadi());
        text_kfkdd_value.setText(response.getFangkong());
        // kaishiriqi holds seconds and is skipped when empty or literally "null000". When skipped,
        // the field keeps its earlier text.
        if (!TextUtils.isEmpty(response.getKaishiriqi()) && !TextUtils.equals("null000", response.getKaishiriqi())) {
            text_kcrq_value.setText(DateTimeUtils.formatDate(new Date(Long.parseLong(response.getKaishiriqi() + "000")), DateTimeUtils.DateFormat.YYYY年MM月DD日));
        }
        text_bz_value.setText(response.getBeizhu11());
        typeId = response.getTypeid();

        if (!TextUtils.isEmpty(response.getLasttime()) && !TextUtils.equals("0", response.getLasttime())) {
            // lasttime is in seconds; appending "000" gives milliseconds, so "1700000000" becomes
            // 1700000000000 before formatting.
            String lasttime = DateTimeUtils.getFormatDate(Long.parseLong(response.getLasttime() + "000"));
            text_ais_value.setText(lasttime);
            // tv_map is shown only when there is an AIS time; otherwise it is GONE.
            tv_map.setOnClickListener(this);
            tv_map.setVisibility(View.VISIBLE);
        } else {
            tv_map.setVisibility(View.GONE);
        }

        //获取经纬度
        if (response.getLat() != 0 && response.getLon() != 0) {
            LatLng latLng = new LatLng(response.getLat() / 1e6, response.getLon() / 1e6);
            getLoc(latLng);
        }
        if (TextUtils.isEmpty(response.getShipRecordId())) {
            tv_ship_record.setVisibility(View.GONE);
        } else {
            tv_ship_record.setVisibility(View.VISIBLE);
        }
        // A null list leaves the field unchanged. A non-null list goes through getAreaValue.
        if(response.getCities() != null) {
            text_address_value.setText(getAreaValue(response.getCities()));
        }
        if(response.getChuanzha() != null) {
            text_chuanzha_value.setText(getAreaValue(response.getChuanzha()));
        }
    }

    /**
     * Joins entries as city(times) separated by commas. Cities A with 2 and B with 1 give
     * "A(2),B(1)", and an empty list gives "".
     */
    private String getAreaValue(List<AreasModel> cities) {
        StringBuilder stringBuilder = new StringBuilder();
        for (AreasModel areasModel : cities) {
            // A comma goes in only once the builder already holds text, so the first entry has no
            // leading comma.
            if(!TextUtils.isEmpty(stringBuilder.toString())) {
                stringBuilder.append(",");
            }
            stringBuilder.append(areasModel.getCity());
            stringBuilder.append("(");
            stringBuilder.append(areasModel.getTimes());
            stringBuilder.append(")");
        }
        return stringBuilder.toString();
    }

    private void getLoc(LatLng latLng) {
        // The GeocodeSearch constructor can throw AMapException. It is rethrown unchecked rather
        // than handled here.
        GeocodeSearch geocoderSearch = null;
        try {
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    // Only a non-null result with the success code changes the text. The callback
                    // reads the AIS text as it stands then and appends "位于" plus the formatted
                    // address.
                    if (regeocodeResult != null) {
                        if (i == AMapException.CODE_AMAP_SUCCESS) {
                            String prefix = text_ais_value.getText().toString();
                            String loc = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                            text_ais_value.setText(prefix + "位于" + loc);
                        }

                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
            LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
            // Reverse-geocode query around the point with a radius of 200, using AMap coordinates.
            // getFromLocationAsyn delivers the answer to the listener above.
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                    GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
    }
}
