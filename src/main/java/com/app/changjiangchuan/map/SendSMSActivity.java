/*
 * Builds an SMS request aimed at ships. The user picks cities through a province-and-city spinner
 * dialog, whose data is loaded from "areas", and enters a tonnage range, cargo, route and remarks.
 * Each change to the picked cities or the tonnage fields runs seekShip, which posts the city ids
 * and range and shows the returned ship count. Edits to the five content fields recompute the
 * character count and message count. Submit checks the fields, then posts them to seekShip/publish
 * together with the city string from the last search and the shown ship count, and opens
 * PaySmsActivity with the returned order.
 */
package com.app.changjiangchuan.map;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.App;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.map.model.CityModel;
import com.app.changjiangchuan.map.model.ProvinceModel;
import com.app.changjiangchuan.map.model.SeekShipRequest;
import com.app.changjiangchuan.map.model.SendSmsRequest;
import com.app.changjiangchuan.mine.model.OrderInfoModel;
import com.app.changjiangchuan.pay.PaySmsActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送短信
 */

public class SendSMSActivity extends BaseBarActivity implements TextWatcher, BaseQuickAdapter.OnItemClickListener {
    /*** 船舶重量：吨 */
    private EditText text_weight_min, text_weight_max;
    /*** 货物名称 */
    private EditText text_goods;
    /*** 货物吨位 */
    private EditText text_goods_weight;
    private EditText text_start;
    private EditText text_end;
    private EditText text_remarks;
    private TextView text_fb;
    protected CitySelectAdapter adapter;
    /**
     * Cities picked in the dialog. This list backs the horizontal chip adapter, and seekShip reads
     * it to build the city id string.
     */
    private List<CityModel> selectCitys;
    private TextView text_line;
    /**
     * Set only by the tonnage watcher, so both stay null until a weight field is edited. submit
     * rejects either one being empty.
     */
    private String minTonne, maxTonne;
    /**
     * Comma-joined ids written by seekShip. submit sends this value as it stands, so it reflects
     * the most recent search.
     */
    private String city;
    /*** 搜索船舶 */
    private TextView text_ship_search;
    private TextView text_ship_count;
    private LinearLayout layout_result;
    private LinearLayout layout_count;
    private TextView text_goods_key,
            text_goods_weight_key,
            text_start_key,
            text_end_key,
            text_remarks_key,
            text_count, text_sms_count,
            text_ship_weight_key,
            text_unit;
    private TextView text_add_address,text_province,text_city;
    private AlertDialog cityDialog;
    /**
     * Filled by queryAreas. initSpinner appends a placeholder province after the loaded entries.
     */
    protected List<ProvinceModel> provinceModels;//省份model
    /**
     * Refilled whenever a province is chosen, and shared with the city spinner's listener, which
     * indexes into it by position.
     */
    private List<CityModel> cityModels;//市区model

    private Spinner spinner_city,spinner_province;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sms);
        init();
    }

    /**
     * The lists are created before initRecyclerView because the chip adapter is built around
     * selectCitys.
     */
    private void init() {
        provinceModels = new ArrayList<>();
        cityModels = new ArrayList<>();
        selectCitys = new ArrayList<>();
        setTitleText("发送短信");
        initView();
        initRecyclerView();
        queryAreas();
    }

    private void initView() {
        text_add_address = findViewById(R.id.text_add_address);
        text_ship_search =  findViewById(R.id.text_ship_search);
        text_province =  findViewById(R.id.text_province);
        text_city =  findViewById(R.id.text_city);
        text_ship_weight_key =  findViewById(R.id.text_ship_weight_key);
        text_weight_min =  findViewById(R.id.text_weight_min);
        text_line =  findViewById(R.id.text_line);
        text_weight_max =  findViewById(R.id.text_weight_max);
        text_unit =  findViewById(R.id.text_unit);
        text_ship_count =  findViewById(R.id.text_ship_count);
        layout_result =  findViewById(R.id.layout_result);
        text_goods_key =  findViewById(R.id.text_goods_key);
        text_goods =  findViewById(R.id.text_goods);
        text_goods_weight_key =  findViewById(R.id.text_goods_weight_key);
        text_goods_weight =  findViewById(R.id.text_goods_weight);
        text_start_key =  findViewById(R.id.text_start_key);
        text_start =  findViewById(R.id.text_start);
        text_end_key =  findViewById(R.id.text_end_key);
        text_end =  findViewById(R.id.text_end);
        text_remarks_key =  findViewById(R.id.text_remarks_key);
        text_remarks =  findViewById(R.id.text_remarks);
        text_count =  findViewById(R.id.text_count);
        text_sms_count =  findViewById(R.id.text_sms_count);
        layout_count =  findViewById(R.id.layout_count);
        text_fb =  findViewById(R.id.text_fb);


        text_add_address.setOnClickListener(this);
        text_fb.setOnClickListener(this);
        text_goods.addTextChangedListener(this);
        text_goods_weight.addTextChangedListener(this);
        text_start.addTextChangedListener(this);
        text_end.addTextChangedListener(this);
        text_remarks.addTextChangedListener(this);
        // Either weight field reads both bounds again on every change, so seekShip always sends
        // the current pair.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                minTonne = text_weight_min.getText().toString();
                maxTonne = text_weight_max.getText().toString();
                seekShip();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        text_weight_min.addTextChangedListener(watcher);
        text_weight_max.addTextChangedListener(watcher);
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        adapter = new CitySelectAdapter(selectCitys);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        Paint paint = new Paint();
        // A transparent 5dp stroke draws nothing visible, so the divider only adds spacing between
        // chips.
        paint.setStrokeWidth(DensityUtils.dp2px(this, 5));
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        recyclerView.addItemDecoration(
                new VerticalDividerItemDecoration.Builder(this)
                        .paint(paint)
                        .build());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_fb: {
                // A user who is not logged in gets no feedback. The tap is simply ignored.
                if (!App.getInstance().isLogin()){
                    return;
                }
                submit();
                break;
            }
            case R.id.text_add_address: {
                showCityDialog();
                break;
            }

        }
    }
    private void showCityDialog() {
        // Each opening inflates new spinners, so initSpinner attaches fresh adapters and listeners
        // every time.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_city, null);
        spinner_province = (Spinner) view.findViewById(R.id.spinner_province);
        spinner_city = (Spinner) view.findViewById(R.id.spinner_city);
        initSpinner();
        cityDialog = new AlertDialog.Builder(this).setView(view).create();
        cityDialog.show();
    }

    /**
     * The placeholder is appended after the loaded provinces and preselected, so no real province
     * is chosen when the dialog opens. It is appended once, unless it is already the last entry.
     */
    private void initSpinner() {
        ProvinceModel provinceModel = new ProvinceModel();
        provinceModel.setPname("请选择省");
        if (provinceModels.isEmpty() || !TextUtils.equals("请选择省", provinceModels.get(provinceModels.size() - 1).getPname())) {
            provinceModels.add(provinceModel);
        }
        ProvinceAdapter adapter = new ProvinceAdapter(this, provinceModels);
        spinner_province.setAdapter(adapter);
        spinner_province.setSelection(provinceModels.size() - 1);
        spinner_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A province with a null city list, for example the placeholder if its list is
                // unset, leaves the city spinner unchanged.
                if (provinceModels.get(position).getCities() != null) {
                    cityModels.clear();
                    ProvinceModel provinceModel = provinceModels.get(position);
                    List<CityModel> cities = provinceModel.getCities();
                    // A province with no cities becomes its own single city, using the province id
                    // as cid. With exactly one city, that city's cid is overwritten with the
                    // province id. With more cities, they are used as they are.
                    if (cities.size() == 0) {
                        CityModel model = new CityModel();
                        model.setCid(provinceModel.getPid());
                        model.setCname(provinceModel.getPname());
                        cityModels.add(model);
                    } else if (cities.size() == 1) {
                        cities.get(0).setCid(provinceModel.getPid());
                        cityModels.addAll(cities);
                    } else {
                        cityModels.addAll(cities);
                    }
                    // This placeholder has no cid and is preselected, so the city listener ignores
                    // it until a real city is chosen.
                    CityModel model = new CityModel();
                    model.setCname("请选择市");
                    cityModels.add(model);
                    CityAdapter cityAdapter = new CityAdapter(SendSMSActivity.this, cityModels);
                    spinner_city.setAdapter(cityAdapter);
                    spinner_city.setSelection(cityModels.size() - 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final CityModel selectCity = cityModels.get(position);
                // An empty cid, as on the placeholder, or a city that is already picked, leaves
                // the dialog open and the list unchanged. Duplicates are judged by CityModel's
                // equals.
                if (!TextUtils.isEmpty(selectCity.getCid())
                        && cityDialog != null) {
                    if (!selectCitys.contains(selectCity)){
                        cityDialog.dismiss();
                        selectCitys.add(selectCity);
                        adapter.notifyDataSetChanged();
                        seekShip();
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    private void queryAreas() {
        bindDisposable(EasyHttp.post("areas")
                .execute(new CallBack<List<ProvinceModel>>() {
                    @Override
                    public void onStart() {
                        startWaitingDialog();
                    }

                    @Override
                    public void onCompleted() {
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onError(ApiException e) {
                        dismissWaitingDialog();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<ProvinceModel> provinceModels) {
                        dismissWaitingDialog();
                        // A null result adds nothing, so the province spinner then shows only the
                        // placeholder.
                        if (provinceModels != null) {
                           SendSMSActivity.this.provinceModels.addAll(provinceModels);
                        }
                    }
                }));
    }

    /**
     * 搜索船舶
     */
    private void seekShip() {
        // When the user is not logged in, nothing is searched and city keeps its previous value.
        if (!App.getInstance().isLogin()){
            return;
        }
        StringBuilder cityStrBuilder = new StringBuilder();
        for (CityModel model : selectCitys) {
            String cid = model.getCid();
            // A missing cid or a cid of "0" falls back to the model's pid. For example, cids "12"
            // and "0" with pid "3" give "12,3,".
            if (TextUtils.isEmpty(cid) || TextUtils.equals(cid, "0")) {
                cid = model.getPid();
            }
            cityStrBuilder.append(cid);
            cityStrBuilder.append(",");
        }
        city = cityStrBuilder.toString();
        // An empty string means no cities are picked. Otherwise the trailing comma is cut, so
        // "12,3," becomes "12,3".
        if (!TextUtils.isEmpty(city)) {
            city = city.substring(0, city.length() - 1);
            SeekShipRequest seekShipRequest = new SeekShipRequest();
            seekShipRequest.setCity(city);
            seekShipRequest.setMinTonne(minTonne);
            seekShipRequest.setMaxTonne(maxTonne);
            bindDisposable(EasyHttp.post("seekShip/seekShips")
                    .params(seekShipRequest)
                    .execute(new CallBack<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(ApiException e) {
                            showToast(e.getMessage());
                        }

                        @Override
                        public void onSuccess(String s) {
                            // The response body is shown as it is. submit later sends this same
                            // text as the message count.
                            text_ship_count.setText(s);
                        }
                    }));
        } else {
            // With no cities, no request is made, the count shows "0", and city is left as "".
            text_ship_count.setText("0");
        }
    }

    private void submit() {
        // The checks run in field order, and only the first failure is reported. Remarks may be
        // empty.
        if (selectCitys.size()==0){
            showToast("请选择船舶地点");
            return;
        }
        String goodsName = text_goods.getText().toString().trim();
        if (TextUtils.isEmpty(goodsName)) {
            Toast.makeText(this, "货物名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String goodsWeight = text_goods_weight.getText().toString().trim();
        if (TextUtils.isEmpty(goodsWeight)) {
            Toast.makeText(this, "货物吨位不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String currentAddress = text_start.getText().toString().trim();
        if (TextUtils.isEmpty(currentAddress)) {
            Toast.makeText(this, "当前地不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String destinationAddress = text_end.getText().toString().trim();
        if (TextUtils.isEmpty(destinationAddress)) {
            Toast.makeText(this, "目的地不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(minTonne) || TextUtils.isEmpty(maxTonne)) {
            Toast.makeText(this, "船舶吨位不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String remarks = text_remarks.getText().toString().trim();
        // smsnum comes from the displayed ship count, not from the message count that
        // calculateSmsLength computes.
        String smsCount = text_ship_count.getText().toString().trim();
        SendSmsRequest smsRequest = new SendSmsRequest();
        smsRequest.setCity(city);
        smsRequest.setMinTonne(minTonne);
        smsRequest.setMaxTonne(maxTonne);
        smsRequest.setCargo(goodsName);
        smsRequest.setTonnage(goodsWeight);
        smsRequest.setLocation(currentAddress);
        smsRequest.setDestination(destinationAddress);
        smsRequest.setMsg(remarks);
        smsRequest.setSmsnum(smsCount);
        // The button stays disabled until the request answers, which blocks repeated taps. Both
        // callbacks turn it back on.
        text_fb.setClickable(false);
        bindDisposable(EasyHttp.post("seekShip/publish")
                .params(smsRequest)
                .execute(new CallBack<OrderInfoModel>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(ApiException e) {
                        text_fb.setClickable(true);
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(OrderInfoModel orderInfoModel) {
                        text_fb.setClickable(true);
                        // A null order turns the button back on but opens nothing.
                        if (orderInfoModel!=null){
                            Intent intent = new Intent(SendSMSActivity.this,PaySmsActivity.class);
                            intent.putExtra("model",orderInfoModel);
                            startActivity(intent);
                        }
                    }
                }));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Fires for any of the five content fields, because each one registers this activity as
        // its watcher.
        calculateSmsLength();
    }

    private void calculateSmsLength() {
        String goodsName = text_goods.getText().toString();
        String goodsWeight = text_goods_weight.getText().toString();
        String currentAddress = text_start.getText().toString();
        String destinationAddress = text_end.getText().toString();
        String remarks = text_remarks.getText().toString();
        int smsCount = 1;
        // The five field lengths are summed and 49 is added. For example, fields totalling 40
        // characters give a count of 89.
        int count = goodsName.length() + goodsWeight.length() + currentAddress.length() + destinationAddress.length() + remarks.length();
        int unitLength = 70;
        // add the length of the fixed message text
        count = 49 + count;

        // Up to 70 characters counts as one message. Longer text is split into parts of 67,
        // rounded up: 89 / 67 = 1 with remainder 22, which gives 2 messages, and exactly 134 gives
        // 2 messages.
        if (count > unitLength) {
            smsCount = count / (unitLength - 3);
            if (count % (unitLength - 3) != 0) {
                smsCount = smsCount + 1;
            }
        }

        text_count.setText(String.valueOf(count));
        text_sms_count.setText(String.valueOf(smsCount));

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Removes the tapped chip from selectCitys through the adapter, then searches again so
        // that the count and city match the remaining cities.
        adapter.remove(position);
        seekShip();
    }
}
