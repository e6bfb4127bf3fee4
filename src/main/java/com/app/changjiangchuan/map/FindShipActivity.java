/*
 * Lets the user find ships on an AMap map in three ways: a text search that lists ships to pick
 * from, a province/city and tonnage filter, and an automatic search around the map centre each
 * time the camera stops moving. Device location feeds mCurrentLat/mCurrentLon and centres the
 * camera once on the first fix. Both nearby searches clear the map and redraw only the ships
 * inside the visible corners. The tonnage bounds the filter stores in min and max are reused by
 * every later nearby search. Tapping a list entry or a marker opens a dialog with ship details.
 */
package com.app.changjiangchuan.map;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.common.ui.BaseListAdapter;
import com.app.changjiangchuan.common.ui.MyLinearLayoutManager;
import com.app.changjiangchuan.home.model.Area;
import com.app.changjiangchuan.map.model.OtherShipRequest;
import com.app.changjiangchuan.map.model.SeekShipRequest;
import com.app.changjiangchuan.map.model.ShipSearchRequest;
import com.app.changjiangchuan.shipRecord.ShipRecordAdapter;
import com.app.changjiangchuan.shipRecord.ShipRecordDetailActivity;
import com.app.changjiangchuan.shipRecord.model.ShipRecordListModel;
import com.app.changjiangchuan.shipRecord.model.ShipRecordListRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.http.request.PostRequest;
import com.library.utils.DateTimeUtils;
import com.library.utils.DensityUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own listener for location fixes, map load, clicks, list item taps, marker taps and
 * camera moves; initMap and the view setup register it for each.
 */
public class FindShipActivity extends BaseBarActivity implements AMapLocationListener, AMap.OnMapLoadedListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener {


    /*定位*/
    private MapView mMapView = null;
    public AMapLocationClient mLocationClient = null;
    private AMap mAMap;
    private MyLocationStyle myLocationStyle;
    /**
     * Stays 0.0 until a successful fix arrives, and onMapLoaded treats a zero value as no location
     * yet.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;
    /**
     * Cleared by the first successful fix, so the camera jumps to the device only once and later
     * fixes only update the stored coordinates.
     */
    boolean isFirstLoc = true;
    private int mCurrentDirection = 0;
    private EditText text_search;
    private TextView text_ok;
    private ImageView img_blue_mark;
    private MapView bmapView;
    private RecyclerView recyclerview;
    protected List<ShipRecordListModel> datas;
    protected BaseListAdapter adapter;
    private int page;
    private ShipRecordListRequest request;
    private View layout_search;
    private ImageView img_search;

    /**
     * Geographic positions of the screen's top-left (ll_t) and bottom-right (lr_b) corners,
     * recomputed whenever a marker is placed.
     */
    private LatLng ll_t;
    private LatLng lr_b;
    private TextView tv_filter;
    private Spinner spinner_province;
    private Spinner spinner_city;
    private EditText text_weight_min;
    private EditText text_weight_max;
    private AlertDialog cityDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_ship);
        initView();
        init();
    }

    /**
     * Loads the province tree from the bundled area.json through Gson, then builds the list, the
     * map and the location client.
     */
    private void init() {
        this.setTitleText("定位找船");
        this.setBarRightText("群发短信");

        provinceModels = new ArrayList<>();
        String json = Utils.getInstance().getJson("area.json", this);
        Type listType = new TypeToken<List<Area>>() {
        }.getType();
        List<Area> areas = new Gson().fromJson(json, listType);
        provinceModels.addAll(areas);

        // The "choose province" placeholder goes at the end of the list, because initSpinner
        // selects the last entry to show it first.
        Area area = new Area();
        area.setName("请选择省");
        provinceModels.add(area);

        // Left empty here and filled by the province spinner's listener.
        cityModels = new ArrayList<>();

        initView();
        initRecyclerView();
        initMap();
    }

    private void initView() {
        layout_search = findViewById(R.id.layout_search);
        img_search = (ImageView) findViewById(R.id.img_search);
        text_search = (EditText) findViewById(R.id.text_search);
        img_blue_mark = (ImageView) findViewById(R.id.img_blue_mark);
        text_ok = (TextView) findViewById(R.id.text_ok);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
        bmapView = (MapView) findViewById(R.id.bmapView);

        bmapView.setOnClickListener(this);
        tv_filter.setOnClickListener(this);
        text_search.setOnClickListener(this);


        text_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the search box hides the result list without changing the list's
                // contents.
                if (TextUtils.isEmpty(s)) recyclerview.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initRecyclerView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        datas = new ArrayList<>();
        adapter = new ShipRecordAdapter(datas);
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // A transparent 5 dp stroke, so the divider shows as empty space between list rows rather
        // than as a visible line.
        Paint dividerPaint = new Paint();
        dividerPaint.setStrokeWidth(DensityUtils.dp2px(this, 5));
        dividerPaint.setColor(Color.TRANSPARENT);
        dividerPaint.setAntiAlias(true);
        dividerPaint.setPathEffect(new DashPathEffect(new float[]{25, 25}, 0));

        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(this)
                .paint(dividerPaint)
                .build());

        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
    }


    /**
     * Creates the map and starts two location sources: the map's own location dot, refreshed every
     * 2000 ms, and an AMapLocationClient that reports every 1000 ms to onLocationChanged.
     */
    private void initMap() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        // A null bundle means no saved map state is restored.
        mMapView.onCreate(null);

        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }

        mAMap.setOnMapLoadedListener(this);
        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnCameraChangeListener(this);


        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(true);

        // If the client cannot be created or started, the error is only printed and
        // mLocationClient may stay null, which onDestroy checks before using it.
        try {
            mLocationClient = new AMapLocationClient(this);
            mLocationClient.setLocationListener(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            option.setInterval(1000);
            mLocationClient.setLocationOption(option);
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location updates stop before the map view is destroyed and set to null.
        if (null != mLocationClient) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }

        if (null != mAMap) {
            mAMap.setMyLocationEnabled(false);
        }
        // MapView的生命周期与Activity同步，当activity销毁时需调用MapView.onDestroy()
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // map view 销毁后不在处理新接收的位置
        if (location == null || mMapView == null) {
            return;
        }

        // An error code of 0 marks a successful fix; failed fixes leave the stored coordinates
        // unchanged.
        if (location.getErrorCode() == 0) {
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getAccuracy();

            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll_now = new LatLng(location.getLatitude(), location.getLongitude());
                CameraUpdate mUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(ll_now, 14, 0, 0));
                mAMap.animateCamera(mUpdate);
            }
        }

    }

    /**
     * Runs the text search when the search field is clicked, and shows the results in the list.
     */
    private void submit() {
        // The old results are cleared before the request, so a tap on the list while the request
        // is pending is caught by the size check in onItemClick.
        datas.clear();
        adapter.notifyDataSetChanged();

        String search = text_search.getText().toString().trim();
        // A blank or whitespace-only query hides the list and sends no request.
        if (TextUtils.isEmpty(search)) {
            recyclerview.setVisibility(View.GONE);
            return;
        }

        ShipSearchRequest ssr = new ShipSearchRequest();
        ssr.setSearch(search);

        try {
            bindDisposable(EasyHttp.post("att/search")
                    .params(ssr)
                    .execute(new CallBack<List<ShipRecordListModel>>() {
                        @Override
                        public void onStart() {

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
                        public void onSuccess(List<ShipRecordListModel> data) {
                            // A null response leaves the list empty and keeps its current
                            // visibility.
                            if (data != null) {
                                recyclerview.setVisibility(View.VISIBLE);
                                datas.clear();
                                datas.addAll(data);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }));
        } catch (Exception e) {
            Log.e("cjcyw", e.toString());
        }
    }


    /**
     * The base class handles the click first; R.id.tv_city_submit reaches this method only because
     * showCityDialog registers the activity on that view.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.bar_right:
                this.startActivity(this, SendSMSActivity.class);
                break;


            case R.id.text_search:
                submit();
                break;


            case R.id.tv_filter:
                showCityDialog();
                break;

            case R.id.tv_city_submit:
                seekShipByCondition();
                break;

            default:
                break;
        }
    }

    /**
     * Hides the list, clears every marker and shows the chosen ship; ships flagged by isGrabe()
     * need a detail request for their coordinates, the others are drawn straight from the list
     * entry.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position can be past the end when the list was cleared after it was drawn, for
        // example by a new search; the adapter is refreshed and a toast shown instead of reading
        // the entry.
        if (datas.size() <= position) {
            adapter.notifyDataSetChanged();
            showToast("数据已更改");
            return;
        }
        recyclerview.setVisibility(View.GONE);
        mAMap.clear();
        ShipRecordListModel model = datas.get(position);

        if (model.isGrabe()) {
            queryOtherShipData(model);
        } else {
            setMapCenter(model);
            setMarker(model);
            showInfoWindow(model);
        }

    }

    /**
     * Adds a ship marker without checking the visible area, unlike updateMarker.
     */
    private void setMarker(ShipRecordListModel model) {

        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        Point p1 = new Point();
        p1.x = 0;
        p1.y = 0;

// 左上
        ll_t = mAMap.getProjection().fromScreenLocation(p1);

        Point p2 = new Point();
        p2.x = width;
        p2.y = height;

// 右下
        lr_b = mAMap.getProjection().fromScreenLocation(p2);


        // The model keeps longitude in X and latitude in Y, so Y goes first into LatLng.
        LatLng latLng = new LatLng(model.getY(), model.getX());

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_ship);

        MarkerOptions ooA = new MarkerOptions().position(latLng).icon(bitmap);

        Marker marker = mAMap.addMarker(ooA);

        // Attaching the model lets onMarkerClick recover the ship from the marker later.
        marker.setObject(model);

    }

    /**
     * Maps the screen corners to coordinates and adds a marker only when the ship lies strictly
     * inside them. For example, with ll_t at (31.0, 121.0) and lr_b at (30.0, 122.0), a ship at Y
     * 30.5, X 121.5 gets a marker, while one at X 122.0 is skipped because the bounds are
     * exclusive. The corners come from the full display size in pixels.
     */
    private void updateMarker(ShipRecordListModel model) {

        WindowManager manager = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        Point p1 = new Point();
        p1.x = 0;
        p1.y = 0;

// 左上
        ll_t = mAMap.getProjection().fromScreenLocation(p1);

        Point p2 = new Point();
        p2.x = width;
        p2.y = height;

// 右下
        lr_b = mAMap.getProjection().fromScreenLocation(p2);


        // 只为当前屏幕范围内的船添加标记
        if (lr_b.latitude < model.getY() && model.getY() < ll_t.latitude) {
            if (ll_t.longitude < model.getX() && model.getX() < lr_b.longitude) {
                LatLng latLng = new LatLng(model.getY(), model.getX());

                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_ship);

                MarkerOptions ooA = new MarkerOptions().position(latLng).icon(bitmap);

                Marker marker = mAMap.addMarker(ooA);

                marker.setObject(model);
            }
        }


    }

    /**
     * Animates the camera to the ship at zoom 14 with no tilt or bearing, the same view used for
     * the first location fix.
     */
    private void setMapCenter(ShipRecordListModel model) {
        LatLng latLng = new LatLng(model.getY(), model.getX());

        CameraUpdate mUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 14, 0, 0));
        mAMap.animateCamera(mUpdate); // 设置地图新中心点
    }

    /**
     * Markers without a ShipRecordListModel object give a null model, which showInfoWindow
     * ignores; returning false leaves the tap unconsumed for the map's own handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Object object = marker.getObject();
        ShipRecordListModel model = null;
        if (object instanceof ShipRecordListModel) {
            model = (ShipRecordListModel) object;
        }
        showInfoWindow(model);

        return false;
    }

    /**
     * Builds and shows a new dialog on each call; tapping its content opens the ship record by
     * aid, which only ships not flagged by isGrabe() have.
     */
    private void showInfoWindow(final ShipRecordListModel model) {
        if (model == null) return;

        View vw = LayoutInflater.from(this).inflate(R.layout.item_ship_location, null, false);
        TextView text_ship = (TextView) vw.findViewById(R.id.text_ship);
        TextView text_size = (TextView) vw.findViewById(R.id.text_size);
        TextView text_speed = (TextView) vw.findViewById(R.id.text_speed);
        TextView text_time = (TextView) vw.findViewById(R.id.text_time);

        vw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!model.isGrabe()) {
                    Intent intent = new Intent(FindShipActivity.this, ShipRecordDetailActivity.class);
                    intent.putExtra("aid", model.getAid());
                    startActivity(intent);
                } else {
                    showToast("提示:该船无船舶档案");
                }
            }
        });

        text_ship.setText(model.getChuanming());
        // Length, width and depth are joined with asterisks, for example "90*15*5".
        text_size.setText(model.getChuanchang() + "*" + model.getChuankuan() + "*" + model.getChuanshen());
        text_speed.setText(model.getSog());
        if (!TextUtils.isEmpty(model.getTime())) {
            // 时间为秒级时间戳
            long aLong = Long.parseLong(model.getTime() + "000");
            Date date = new Date(aLong);
            String s = DateTimeUtils.formatDate(date, DateTimeUtils.DateFormat.YYYY_MM_DD_hh_mm_ss);
            text_time.setText(s);
        }
        new AlertDialog.Builder(this)
                .setView(vw)
                .create()
                .show();
    }


    /**
     * Asks for a ship's detail by MMSI and name, with aid "0", for entries that have no ship
     * record.
     */
    private void queryOtherShipData(final ShipRecordListModel model) {
        OtherShipRequest request = new OtherShipRequest();
        request.setAid("0");
        request.setMmsi(model.getMmsi());
        request.setPyname(model.getChuanming());

        bindDisposable(EasyHttp.post("shipRecord/detail")
                .params(request)
                .execute(new CallBack<ShipRecordListModel>() {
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
                    public void onSuccess(ShipRecordListModel detail) {

                        // 接口返回的坐标以 1/600000 度为单位
                        double x = detail.getX() / 600000.0;
                        // For example, an X of 68400000 becomes 114.0 degrees and a Y of 18000000
                        // becomes 30.0 degrees.
                        double y = detail.getY() / 600000.0;

                        // Keeping the flag set makes the info dialog show the no-record toast
                        // instead of opening a record.
                        detail.setGrabe(true);
                        detail.setX(x);
                        detail.setY(y);

                        dismissWaitingDialog();
                        setMapCenter(detail);
                        setMarker(detail);
                        showInfoWindow(detail);
                    }
                }));
    }


    /**
     * Tonnage bounds shared by both searches: empty until the filter dialog is submitted, then
     * sent with every later nearby search.
     */
    private String min = "";
    private String max = "";

    /**
     * Takes longitude as x and latitude as y. Only a non-empty result replaces the markers, so an
     * empty or null answer keeps the ships already drawn.
     */
    private void seekShipByLocation(double x, double y) {
        bindDisposable(EasyHttp.post("seekShip/seekShipsByLocation")
                .params("locationX", String.valueOf(x))
                .params("locationY", String.valueOf(y))
                .params("minTonne", min)
                .params("maxTonne", max)
                .execute(new CallBack<List<ShipRecordListModel>>() {
                    @Override
                    public void onStart() {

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
                    public void onSuccess(List<ShipRecordListModel> data) {
                        if (data != null && data.size() > 0) {
                            mAMap.clear();
                            for (ShipRecordListModel model : data) {
                                updateMarker(model);
                            }
                        }
                    }
                }));
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Every finished camera move, whether from the user or from setMapCenter, starts a nearby
     * search at the new centre.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (cameraPosition != null && cameraPosition.target != null) {
            seekShipByLocation(cameraPosition.target.longitude, cameraPosition.target.latitude);
        }
    }


    /**
     * Inflates a new dialog each time and rebinds the spinner and tonnage fields, so
     * seekShipByCondition reads the dialog currently shown.
     */
    private void showCityDialog() {
        View vw = LayoutInflater.from(this).inflate(R.layout.dialog_city_select, null);

        spinner_province = (Spinner) vw.findViewById(R.id.spinner_province);

        spinner_city = (Spinner) vw.findViewById(R.id.spinner_city);

        text_weight_min = (EditText) vw.findViewById(R.id.text_weight_min);
        text_weight_max = (EditText) vw.findViewById(R.id.text_weight_max);

        TextView tv_city_submit = (TextView) vw.findViewById(R.id.tv_city_submit);
        tv_city_submit.setOnClickListener(this);

        initSpinner();

        cityDialog = new AlertDialog.Builder(this)
                .setView(vw)
                .create();
        cityDialog.show();
    }

    protected List<Area> provinceModels;
    private List<Area> cityModels;

    /**
     * Both spinners start on their last entry, which is the placeholder or, for a province without
     * cities, the province itself.
     */
    private void initSpinner() {

        AreaAdapter provinceAdapter = new AreaAdapter(this, provinceModels);
        spinner_province.setAdapter(provinceAdapter);
        spinner_province.setSelection(provinceModels.size() - 1);
        spinner_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only provinces whose getAreas() is not null rebuild the city list, so picking
                // the placeholder leaves the previous cities in place.
                List<Area> areas = provinceModels.get(position).getAreas();
                if (areas != null) {
                    cityModels.clear();
                    Area provinceModel = provinceModels.get(position);
                    List<Area> cities = provinceModel.getAreas();
                    // A province with no cities gets the placeholder first and then a level-2 copy
                    // of itself, so the last-entry selection below picks the province's own name
                    // as the city.
                    if (cities.size() == 0) {
                        Area placeholder = new Area();
                        placeholder.setName("请选择市");
                        cityModels.add(placeholder);
                        Area provinceAsCity = new Area();
                        provinceAsCity.setLevel(2);
                        provinceAsCity.setName(provinceModel.getName());

                        cityModels.add(provinceAsCity);
                    } else {
                        // The same cityModels instance is reused, and each province change clears
                        // and refills it.
                        cityModels.addAll(cities);
                        Area placeholder = new Area();
                        placeholder.setName("请选择市");
                        cityModels.add(placeholder);

                    }

                    AreaAdapter cityAdapter = new AreaAdapter(FindShipActivity.this, cityModels);
                    spinner_city.setAdapter(cityAdapter);
                    // Selecting the last entry also runs the city listener, which records that
                    // entry's name in city.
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
                // The chosen entry's name is stored in city, which seekShipByCondition sends; the
                // placeholder's own name is recorded too.
                Area area = cityModels.get(position);
                city = area.getName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Empty until a city entry is selected, and kept across dialogs.
     */
    private String city = "";

    /**
     * Runs only while the filter dialog is open, closes it, and then searches by city and tonnage.
     */
    private void seekShipByCondition() {

        if (cityDialog != null && cityDialog.isShowing()) {
            cityDialog.dismiss();
            // With no city recorded, the dialog closes without a search and min and max keep their
            // old values.
            if (TextUtils.isEmpty(city)) return;

            // The raw text is stored without trimming or numeric checks, and empty fields send
            // empty bounds.
            min = text_weight_min.getText().toString();
            max = text_weight_max.getText().toString();

            SeekShipRequest request = new SeekShipRequest();
            request.setCity(city);
            request.setMinTonne(min);
            request.setMaxTonne(max);

            bindDisposable(EasyHttp.post("seekShip/seekShipsByLocation")
                    .params(request)
                    .execute(new CallBack<List<ShipRecordListModel>>() {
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
                        public void onSuccess(List<ShipRecordListModel> data) {
                            if (data != null && data.size() > 0) {
                                mAMap.clear();
                                // The camera moves to the first returned ship before the markers
                                // are added. Markers are then added only for ships inside the
                                // corners read at that moment, and the finished move starts a
                                // nearby search that redraws them.
                                ShipRecordListModel shipRecordListModel = data.get(0);
                                setMapCenter(shipRecordListModel);
                                for (ShipRecordListModel model : data) {
                                    updateMarker(model);
                                }
                            }
                        }
                    }));

        }
    }

    @Override
    public void onMapLoaded() {
        // Searches nearby only once a fix has set both coordinates; if the map loads before any
        // fix, no search runs here.
        if (mCurrentLat != 0 && mCurrentLon != 0) {
            seekShipByLocation(mCurrentLon, mCurrentLat);
        }
    }
}
