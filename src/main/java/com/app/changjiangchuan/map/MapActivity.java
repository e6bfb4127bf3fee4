/*
 * Shows ships on an AMap map and lets the user select, search, filter and follow them. Once the
 * map has loaded, each finished camera move sends the projected screen corners and the filter
 * request to the area search. updateCluster then draws the reply: red ships as direct markers with
 * name labels, green and blue ships through the ClusterManager, and mmsiHashmap keeping one item
 * per MMSI. Selecting a ship resets the previous selection, picks a popup by the ship's color and
 * draws its recent track into overlays, which resetShip removes again. The search, filter and
 * follow screens report back through onActivityResult with request codes 10, 11 and 12, and a
 * ShipModel passed as the "model" extra puts that ship on screen instead of the default start
 * position.
 */
package com.app.changjiangchuan.map;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.app.changjiangchuan.R;
import com.app.changjiangchuan.common.Utils;
import com.app.changjiangchuan.common.ui.BaseBarActivity;
import com.app.changjiangchuan.home.model.Area;
import com.app.changjiangchuan.map.clusterutil.clustering.ClusterManager;
import com.app.changjiangchuan.map.model.CbgjModel;
import com.app.changjiangchuan.map.model.LocationSearchRequest;
import com.app.changjiangchuan.map.model.OtherShipRequest;
import com.app.changjiangchuan.map.model.SearchShipResponse;
import com.app.changjiangchuan.map.model.ServiceProviderModel;
import com.app.changjiangchuan.map.model.ShipFollowModel;
import com.app.changjiangchuan.map.model.ShipMapModel;
import com.app.changjiangchuan.ship.Model.ShipModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.library.http.EasyHttp;
import com.library.http.callback.CallBack;
import com.library.http.exception.ApiException;
import com.library.utils.DateTimeUtils;
import com.library.utils.DensityUtils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Registered with the map for load, marker-click and map-click events, with the cluster manager
 * for item clicks, and with the popups for follow, dismiss, remaining-count and track-query
 * callbacks.
 */
public class MapActivity extends BaseBarActivity implements View.OnClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, AMap.OnCameraChangeListener, ClusterManager.OnClusterItemClickListener<ShipItem>, AMap.OnMapClickListener, BaseShipPopUpWindow.onShipFollowClickListener, PopupWindow.OnDismissListener, BaseShipPopUpWindow.updateRestCountListener, CbgjPopUpWindow.SearchCbgjListener, BaseShipPopUpWindow.ShowCbgjPopUpWindowtListener {

    /**
     * mMapView and bmapView are both looked up from R.id.bmapView; mMapView receives the lifecycle
     * calls, and bmapView only gets the click listener.
     */
    private MapView mMapView = null;
    private AMap mAMap;

    private TextView tv_city_switch;
    private GeocodeSearch mGeocodeSearch;
    private ImageView img_follow;
    private ImageView img_filter;
    private TextView text_search;
    private LinearLayout ly_search;
    /**
     * Holds green (type 1) and blue (type 2) ship items and the selected item; red ships bypass it
     * and are drawn directly on the map.
     */
    private ClusterManager<ShipItem> mClusterManager;
    private MapView bmapView;
    /**
     * Shared by onMapLoaded and showShipLocation so that only one of them sets the first camera
     * position.
     */
    boolean isFirstStart = true;

    private BlueShipPopUpWindow blueShipPopUpWindow;
    protected CitySelectAdapter adapter;
    private GreenShipPopUpWindow greenShipPopUpWindow;
    private RedShipPopUpWindow redShipPopUpWindow;
    private ServiceProvidePopupWindow serviceProvidePopupWindow;
    private LatLng ll_t;
    private LatLng lr_b;
    private List<Area> cityModels;
    private String city;
    private String province;
    /**
     * MMSI to drawn item, used to skip a ship already seen in this response or kept from an
     * earlier search; it is emptied only together with the ship markers.
     */
    private HashMap<String, ShipItem> mmsiHashmap;
    /**
     * Track line, time markers and time labels of the current selection; resetShip removes and
     * clears them.
     */
    private List<Object> overlays;
    private AlertDialog cityDialog;
    protected List<Area> provinceModels;
    private Spinner spinner_province;
    private Spinner spinner_city;
    private String min = "";
    private String max = "";
    /**
     * Last clicked red marker, shown with the ais icon while selected and set back to ship_red by
     * resetShip.
     */
    private Marker tempMarker;
    /**
     * Label Text and Marker of every drawn red ship, removed only by a search that runs with
     * isClearMap set.
     */
    private List<Object> redShipOverlays = new ArrayList<>();
    /**
     * Server coordinates are integers scaled by this factor, e.g. 118754293 / 1000000 = 118.754293
     * degrees.
     */
    private int MUL = 1000000;
    private TextView tv_filter_num;
    /**
     * Currently or last selected cluster item; resetShip clears its selected flag but keeps the
     * reference.
     */
    private ShipItem tempShipItem;
    /**
     * Filter criteria from ShipFilterActivity; searchShipByLocation writes the visible corners
     * into it before each area search.
     */
    private LocationSearchRequest request;
    private boolean isFilter;
    private boolean isShowCluster;
    /**
     * When true, updateCluster removes the existing ship markers before drawing a new response.
     */
    private boolean isClearMap;
    /**
     * Set in onMapLoaded; area searches from camera changes are ignored until then.
     */
    private boolean isMapLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // Views are bound before init, which calls initView again and then sets up the map.
        initView();
        init();
    }

    /**
     * Loads the province list, creates the map and the search state, and starts the one-time
     * service-provider query.
     */
    private void init() {

        provinceModels = new ArrayList<>();
        // The area.json asset supplies the province list, each province with its sub-areas.
        String json = Utils.getInstance().getJson("area.json", this);
        Type type = new TypeToken<List<Area>>() {
        }.getType();
        List<Area> list = new Gson().fromJson(json, type);
        provinceModels.addAll(list);
        // A placeholder is appended last so that initSpinner, which selects the last index, shows
        // it by default.
        Area area1 = new Area();
        area1.setName("请选择省");
        provinceModels.add(area1);

        cityModels = new ArrayList<>();
        setTitleText("定位找船");
        initView();
        initMap();

        isFilter = false;
        // Starts with an empty request, so area searches carry no filter until ShipFilterActivity
        // returns one.
        request = new LocationSearchRequest();

        mmsiHashmap = new HashMap<>();
        overlays = new ArrayList<>();

        queryServiceProviders();
    }

    private void initView() {
        bmapView = findViewById(R.id.bmapView);
        text_search = findViewById(R.id.text_search);
        ly_search = findViewById(R.id.ly_search);
        img_filter = findViewById(R.id.img_filter);
        img_follow = findViewById(R.id.img_follow);
        tv_filter_num = findViewById(R.id.tv_filter_num);
        bmapView.setOnClickListener(this);
        text_search.setOnClickListener(this);
        img_filter.setOnClickListener(this);

        img_follow.setOnClickListener(this);

        tv_city_switch = findViewById(R.id.tv_city_switch);
        tv_city_switch.setOnClickListener(this);

    }

    /**
     * Passes a null bundle to the MapView, so no saved map state is restored; marker clicks come
     * to this activity and are offered to the cluster manager first.
     */
    private void initMap() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.onCreate(null);
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        mAMap.setOnMapLoadedListener(this);
        mClusterManager = new ClusterManager<ShipItem>(this, mAMap);
        mClusterManager.setOnClusterItemClickListener(this);
        // Camera events go to the cluster manager, not to this activity, so it can regroup items
        // when the zoom changes.
        mAMap.setOnCameraChangeListener(mClusterManager);
        mAMap.setOnMarkerClickListener(this);
        mAMap.setOnMapClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Request codes 10, 11 and 12 are matched in onActivityResult to the search, filter and
        // follow screens.
        switch (v.getId()) {
            case R.id.tv_city_switch:
                showCityDialog();
                break;
            case R.id.tv_city_submit:
                // The city wins over the province, and the placeholder texts are never geocoded;
                // when a province has no sub-areas, city already holds the province name.
                if (!TextUtils.isEmpty(city) && !TextUtils.equals(city, "请选择市")) {
                    searchCityLoc(city);
                } else if (!TextUtils.isEmpty(province) && !TextUtils.equals(province, "请选择省")) {
                    searchCityLoc(province);
                }
                // The dialog closes whether or not a location was chosen.
                cityDialog.dismiss();
                break;
            case R.id.img_follow:
                startActivityForResult(new Intent(this, ShipFollowListActivity.class), 12);
                break;
            case R.id.img_filter:
                Intent intent = new Intent(this, ShipFilterActivity.class);
                // The current criteria go out under the same "model" key that onActivityResult
                // reads back for code 11.
                intent.putExtra("model", request);
                startActivityForResult(intent, 11);
                break;
            case R.id.text_search:
                startActivityForResult(new Intent(this, SearchShipActivity.class), 10);
                break;
            default:

                break;
        }
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        // Refreshes the remaining-count label each time the activity comes to the front, including
        // returns from the other screens.
        queryRestCount();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        // Nulled after destroy so no later lifecycle call reaches the released map view.
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void onMapLoaded() {
        isMapLoaded = true;
        // Without a ship extra the first camera goes near 32.1198, 118.754293 at zoom 13, with
        // each coordinate shifted by a random amount in [0, 0.01); with an extra, showShipLocation
        // positions the camera instead.
        if (isFirstStart && getIntent().getSerializableExtra("model") == null) {
            isFirstStart = false;
            double lat = 32.1198 + Math.random() / 100;
            double lng = 118.754293 + Math.random() / 100;
            LatLng latLng = new LatLng(lat, lng);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(latLng, 13, 0, 0));
            mAMap.animateCamera(cameraUpdate);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        isShowCluster = true;
        if (isMapLoaded) {
            isClearMap = true;
            searchShipByLocation();
        }
    }

    /**
     * Projects the screen corners (0,0) and (widthPixels, heightPixels) to map coordinates and
     * sends them with the filter request to the area search.
     */
    private void searchShipByLocation() {
        Point point = new Point();
        point.x = 0;
        point.y = 0;
        LatLng topLeft = mAMap.getProjection().fromScreenLocation(point);

        //右下角
        DisplayMetrics metric = new DisplayMetrics();
        // The full display size is used, so the bottom-right corner is the display corner
        // projected through the map.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        Point point2 = new Point();
        point2.x = metric.widthPixels;
        point2.y = metric.heightPixels;
        LatLng bottomRight = mAMap.getProjection().fromScreenLocation(point2);

        // Six decimals with the dot removed gives the MUL-scaled integer, longitude first:
        // 118.754293, 32.1198 becomes "118754293,32119800".
        DecimalFormat format = new DecimalFormat("#.000000");
        String loc1 = format.format(topLeft.longitude).replace(".", "") + "," + format.format(topLeft.latitude).replace(".", "");
        String loc2 = format.format(bottomRight.longitude).replace(".", "") + "," + format.format(bottomRight.latitude).replace(".", "");

        request.setLocation1(loc1);
        request.setLocation2(loc2);

        // The reply goes to updateCluster; on error only the waiting dialog is closed and the
        // ships already drawn stay.
        bindDisposable(EasyHttp
                .post("shipLocation/locationSearch")
                .params(request)
                .execute(new CallBack<SearchShipResponse>() {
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
                    }

                    @Override
                    public void onSuccess(SearchShipResponse shipMapModelList) {
                        dismissWaitingDialog();
                        updateCluster(shipMapModelList);
                    }
                }));
    }

    /**
     * Processes the red, green and blue lists in that order as types 0, 1 and 2, so a ship already
     * indexed by an earlier list or search is not added again. count sums the full list sizes,
     * duplicates included, and a null response changes nothing.
     */
    private void updateCluster(SearchShipResponse models) {
        if (models != null) {
            // Only the ship markers go: service providers and the shown route stay. The cluster
            // items and the MMSI index must be cleared with them, or the duplicate check would
            // skip ships that are no longer drawn.
            if (isClearMap) {
                for (Object overlay : redShipOverlays) {
                    if (overlay instanceof Marker) {
                        ((Marker) overlay).remove();
                    } else {
                        ((Text) overlay).remove();
                    }
                }
                redShipOverlays.clear();
                mClusterManager.clearItems();
                mmsiHashmap.clear();
            }

            int count = 0;

            if (models.getRed() != null) {
                count = count + models.getRed().size();
                for (ShipMapModel model : models.getRed()) {
                    if (mmsiHashmap.get(model.getMmsi()) == null) {
                        LatLng latLng = new LatLng(model.getLat() / (double) MUL, model.getLon() / (double) MUL);
                        ShipItem shipItem = new ShipItem(latLng, 0);
                        shipItem.setModel(model);
                        // A heading in (0, 360] wins; otherwise the cog string is used and capped
                        // at 360, e.g. hdg 0 with cog "45.5" gives 45.5 and cog "400" gives 360.
                        // An empty cog leaves the rotation unset, and a non-numeric one makes
                        // Float.parseFloat throw NumberFormatException.
                        if (model.getHdg() > 0 && model.getHdg() <= 360) {
                            shipItem.setRoate(model.getHdg());
                        } else {
                            if (!TextUtils.isEmpty(model.getCog())) {
                                float cog = Float.parseFloat(model.getCog());
                                if (cog > 360) {
                                    shipItem.setRoate(360);
                                } else {
                                    shipItem.setRoate(cog);
                                }
                            }
                        }
                        // Red ships are indexed but never added to the cluster manager;
                        // addRedShipMarker draws them as their own marker and label.
                        mmsiHashmap.put(model.getMmsi(), shipItem);
                        addRedShipMarker(latLng, model);
                    }
                }
            }

            if (models.getGreen() != null) {
                count = count + models.getGreen().size();
                for (ShipMapModel model : models.getGreen()) {
                    if (mmsiHashmap.get(model.getMmsi()) == null) {
                        LatLng latLng = new LatLng(model.getLat() / (double) MUL, model.getLon() / (double) MUL);
                        ShipItem shipItem = new ShipItem(latLng, 1);
                        shipItem.setModel(model);
                        if (model.getHdg() > 0 && model.getHdg() <= 360) {
                            shipItem.setRoate(model.getHdg());
                        } else {
                            if (!TextUtils.isEmpty(model.getCog())) {
                                float cog = Float.parseFloat(model.getCog());
                                if (cog > 360) {
                                    shipItem.setRoate(360);
                                } else {
                                    shipItem.setRoate(cog);
                                }
                            }
                        }
                        // Green ships are left to the cluster manager, which draws them when
                        // cluster() runs at the end.
                        mClusterManager.addItem(shipItem);
                        mmsiHashmap.put(model.getMmsi(), shipItem);
                    }
                }

            }

            if (models.getBlue() != null) {
                count = count + models.getBlue().size();
                for (ShipMapModel model : models.getBlue()) {
                    if (mmsiHashmap.get(model.getMmsi()) == null) {
                        LatLng latLng = new LatLng(model.getLat() / (double) MUL, model.getLon() / (double) MUL);
                        ShipItem shipItem = new ShipItem(latLng, 2);
                        shipItem.setModel(model);
                        if (model.getHdg() > 0 && model.getHdg() <= 360) {
                            shipItem.setRoate(model.getHdg());
                        } else {
                            if (!TextUtils.isEmpty(model.getCog())) {
                                float cog = Float.parseFloat(model.getCog());
                                if (cog > 360) {
                                    shipItem.setRoate(360);
                                } else {
                                    shipItem.setRoate(cog);
                                }
                            }
                        }
                        mClusterManager.addItem(shipItem);
                        mmsiHashmap.put(model.getMmsi(), shipItem);
                    }
                }

            }
            // The badge appears only once a filter has been applied; a count over 99 shows "99+",
            // e.g. 150 becomes "99+".
            if (isFilter) {
                tv_filter_num.setVisibility(View.VISIBLE);
                if (count > 99) {
                    tv_filter_num.setText(99 + "+");
                } else {
                    tv_filter_num.setText(count + "");
                }
            } else {
                tv_filter_num.setVisibility(View.GONE);
            }
            // The selected ship stays drawn when the search no longer returns it.
            if (tempShipItem != null && tempShipItem.isSelect() && mmsiHashmap.get(tempShipItem.getModel().getMmsi()) == null) {
                mClusterManager.addItem(tempShipItem);
                mmsiHashmap.put(tempShipItem.getModel().getMmsi(), tempShipItem);
            }
            // Redraws the clusters once, after all items of the response and the kept selection
            // are in place.
            mClusterManager.cluster();
        }
    }

    /**
     * Adds the name label and then a ship_red marker at the bottom-centre anchor, rotated by 360
     * minus the heading (hdg 90 gives 270). Both go into redShipOverlays for the next clearing
     * search, and the model stored on the marker is what onMarkerClick checks.
     */
    private void addRedShipMarker(LatLng latLng, ShipMapModel model) {
        if (TextUtils.isEmpty(model.getCnname())) {
            // A red ship without a Chinese name gets neither label nor marker but stays in
            // mmsiHashmap, so later searches do not draw it either until the index is cleared.
            return;
        }
        TextOptions textOptions = new TextOptions()
                .text(model.getCnname())
                .backgroundColor(0xaaffff00)
                .fontSize(DensityUtils.sp2px(this, 10))
                .fontColor(0xffff00ff)
                .rotate(0)
                .position(latLng);
        Text text = mAMap.addText(textOptions);
        redShipOverlays.add(text);

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.ship_red);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .rotateAngle(360 - model.getHdg())
                .anchor(0.5f, 1f)
                .icon(bitmapDescriptor);
        Marker marker = mAMap.addMarker(markerOptions);
        redShipOverlays.add(marker);
        marker.setObject(model);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (null != mClusterManager) {
            if (mClusterManager.onMarkerClick(marker))
                //如果mClusterManager处理了点击事件
                return true;
        }
        Object object = marker.getObject();
        if (object instanceof ShipMapModel) {
            ShipMapModel model = (ShipMapModel) object;
            if (model != null) {
                // resetShip runs before tempMarker is replaced, so it turns the previous red
                // marker back to ship_red and not the one being selected.
                resetShip();
                showRedShipPopUpWindow(model);
                queryRoute(model);
                tempMarker = marker;
                marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ais));
            }

        } else if (object instanceof ServiceProviderModel) {
            ServiceProviderModel model = (ServiceProviderModel) object;
            if (model != null) {
                showServicePopupWindow(model);
            }
        }
        // Returning false leaves the map's own marker-click handling in place.
        return false;
    }

    @Override
    public boolean onClusterItemClick(ShipItem shipItem) {
        resetShip();
        tempShipItem = shipItem;
        tempShipItem.setSelect(true);
        Marker marker = this.tempShipItem.getMarker();
        if (marker != null) {
            marker.setIcon(this.tempShipItem.getBitmapDescriptor());
        }
        ShipMapModel model = shipItem.getModel();
        if (model != null) {
            switch (shipItem.getType()) {
                case 0:
                    break;
                case 1:
                    showGreenShipPopUpWindow(model);
                    break;
                case 2:
                    showBlueShipPopUpWindow(model);
                    break;
                default:

                    break;
            }
        }
        queryRoute(model);
        return true;
    }

    /**
     * Reuses one blue popup: an existing one gets the new model and queryData, while listeners are
     * wired only when it is first created. The other popups are closed first so only one is open.
     */
    private void showBlueShipPopUpWindow(ShipMapModel model) {

        if (redShipPopUpWindow != null) {
            redShipPopUpWindow.dismiss();
        }
        if (serviceProvidePopupWindow != null) {
            serviceProvidePopupWindow.dismiss();
        }
        if (greenShipPopUpWindow != null) {
            greenShipPopUpWindow.dismiss();
        }

        if (blueShipPopUpWindow != null) {
            blueShipPopUpWindow.setModel(model);
            blueShipPopUpWindow.queryData();
        } else {
            blueShipPopUpWindow = new BlueShipPopUpWindow(this, model);
            blueShipPopUpWindow.queryData();
            blueShipPopUpWindow.setShowCbgjPopUpWindowtListener(this);
            blueShipPopUpWindow.setOnShipFollowClickListener(this);
            blueShipPopUpWindow.setOnDismissListener(this);
            blueShipPopUpWindow.setUpdateRestCountListener(this);
        }
        // img_filter only supplies the window for showAtLocation; the popup sits at the bottom of
        // the screen.
        blueShipPopUpWindow.showAtLocation(img_filter, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reuses one red popup, refreshed with updateData; unlike the blue and green popups it gets no
     * remaining-count listener.
     */
    private void showRedShipPopUpWindow(ShipMapModel model) {

        if (blueShipPopUpWindow != null) {
            blueShipPopUpWindow.dismiss();
        }
        if (greenShipPopUpWindow != null) {
            greenShipPopUpWindow.dismiss();
        }
        if (serviceProvidePopupWindow != null) {
            serviceProvidePopupWindow.dismiss();
        }

        if (redShipPopUpWindow != null) {
            redShipPopUpWindow.setModel(model);
            redShipPopUpWindow.updateData();
        } else {
            redShipPopUpWindow = new RedShipPopUpWindow(this, model);
            redShipPopUpWindow.setShowCbgjPopUpWindowtListener(this);
            redShipPopUpWindow.setOnShipFollowClickListener(this);
            redShipPopUpWindow.setOnDismissListener(this);
        }
        redShipPopUpWindow.showAtLocation(img_filter, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reuses one green popup the same way as the blue one: new model plus queryData, listeners
     * wired only at creation.
     */
    private void showGreenShipPopUpWindow(ShipMapModel model) {

        if (blueShipPopUpWindow != null) {
            blueShipPopUpWindow.dismiss();
        }
        if (redShipPopUpWindow != null) {
            redShipPopUpWindow.dismiss();
        }
        if (serviceProvidePopupWindow != null) {
            serviceProvidePopupWindow.dismiss();
        }

        if (greenShipPopUpWindow != null) {
            greenShipPopUpWindow.setModel(model);
            greenShipPopUpWindow.queryData();
        } else {
            greenShipPopUpWindow = new GreenShipPopUpWindow(this, model);
            greenShipPopUpWindow.setShowCbgjPopUpWindowtListener(this);
            greenShipPopUpWindow.setOnShipFollowClickListener(this);
            greenShipPopUpWindow.setOnDismissListener(this);
            greenShipPopUpWindow.setUpdateRestCountListener(this);
        }
        greenShipPopUpWindow.showAtLocation(img_filter, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        dismissPopUpWindow();
        resetShip();
    }

    private void dismissPopUpWindow() {
        if (blueShipPopUpWindow != null) {
            blueShipPopUpWindow.dismiss();
        }
        if (redShipPopUpWindow != null) {
            redShipPopUpWindow.dismiss();
        }
        if (greenShipPopUpWindow != null) {
            greenShipPopUpWindow.dismiss();
        }
        if (serviceProvidePopupWindow != null) {
            serviceProvidePopupWindow.dismiss();
        }
    }

    /**
     * Fetches the ship's recent positions by MMSI and draws them as a dotted line, with a time
     * marker on every point except the last. Nothing already drawn is removed here, so callers
     * that change the selection run resetShip first.
     */
    private void queryRoute(ShipMapModel model) {
        bindDisposable(EasyHttp
                .post("shipLocation/queryLast3DaysLocation")
                .params("mmsi", model.getMmsi())
                .execute(new CallBack<List<ShipMapModel>>() {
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
                    public void onSuccess(List<ShipMapModel> shipMapModelList) {
                        if (shipMapModelList != null) {
                            List<LatLng> mRoute = new ArrayList<LatLng>();
                            int num = 1;
                            for (ShipMapModel shipMapModel : shipMapModelList) {
                                LatLng latLng = new LatLng(shipMapModel.getLat() / (double) MUL, shipMapModel.getLon() / (double) MUL);
                                mRoute.add(latLng);
                                // num counts from 1, so the point where num equals the list size,
                                // the last one, gets no time marker.
                                if (num != shipMapModelList.size()) {
                                    if (!TextUtils.isEmpty(shipMapModel.getLastTime())) {
                                        if (!TextUtils.equals("0", shipMapModel.getLastTime())) {
                                            // lastTime holds seconds; appending "000" turns it
                                            // into milliseconds, e.g. "12" becomes 12000. An empty
                                            // value or "0" gets no marker, and a non-numeric value
                                            // makes Long.parseLong throw.
                                            String lastTime = DateTimeUtils.formatDate(new Date(Long.parseLong(shipMapModel.getLastTime() + "000")), DateTimeUtils.DateFormat.YYYY_MM_DD_hh_mm_ss);
                                            addMarker(latLng, lastTime);
                                        }
                                    }
                                }
                                num++;
                            }
                            drawMyRoute(mRoute);
                        }
                    }
                }));
    }


    /**
     * Adds a circle marker and a label rotated 30 degrees with the given time; both go into
     * overlays so resetShip removes them with the track.
     */
    private void addMarker(LatLng ll, String time) {

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.circle);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(ll).icon(bitmapDescriptor);

        TextOptions textOptions = new TextOptions()
                .text(time)
                .backgroundColor(0xaaffff00)
                .fontSize(24)
                .fontColor(0xffff00ff)
                .rotate(30)
                .position(ll);
        Text text = mAMap.addText(textOptions);
        overlays.add(text);

        Marker marker = mAMap.addMarker(markerOptions);
        overlays.add(marker);
    }

    /**
     * The dotted track line also goes into overlays; an empty list still adds a line with no
     * points.
     */
    private void drawMyRoute(List<LatLng> mRoute) {
        PolylineOptions ooPolyline = new PolylineOptions()
                .setDottedLine(true).color(0xaaff0000)
                .width(6f).addAll(mRoute);
        Polyline polyline = mAMap.addPolyline(ooPolyline);
        overlays.add(polyline);
    }

    @Override
    public void onFollowResult(Object tag) {
        // After a follow change the area search runs again without the old ship markers so marker
        // states are rebuilt.
        isClearMap = true;
        searchShipByLocation();
    }

    @Override
    public void onDismiss() {

    }

    /**
     * Removes the selection's track overlays and restores the icons of the last selected cluster
     * item and red marker. Ship markers, red labels and service providers are untouched.
     */
    private void resetShip() {
        for (Object object : overlays) {
            if (object != null) {
                if (object instanceof Marker) {
                    Marker marker = (Marker) object;
                    marker.remove();
                } else if (object instanceof Text) {
                    Text text = (Text) object;
                    text.remove();
                } else if (object instanceof Polyline) {
                    Polyline line = (Polyline) object;
                    // Any exception from removing the line is printed and the loop goes on with
                    // the next overlay.
                    try {
                        line.remove();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The item stays referenced but unselected, so updateCluster no longer re-adds it when a
        // search drops it.
        if (tempShipItem != null) {
            tempShipItem.setSelect(false);
            Marker marker = tempShipItem.getMarker();
            if (marker != null) {
                marker.setIcon(tempShipItem.getBitmapDescriptor());
            }
        }
        if (tempMarker != null) {
            tempMarker.setIcon(BitmapDescriptorFactory
                    .fromResource(R.drawable.ship_red));
        }
        overlays.clear();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            showShipLocation();
        }
    }

    /**
     * Copies the fields of a passed ShipModel into a ShipMapModel, then shows it as a selected
     * green item with its popup and track. getDunwei is copied into setDraught, and getTitle into
     * setCnname.
     */
    private void showShipLocation() {
        ShipModel model = (ShipModel) getIntent().getSerializableExtra("model");
        if (model != null) {
            // isFirstStart is shared with onMapLoaded, which leaves the first camera position to
            // this method when a ship is passed. This guard also keeps later focus gains from
            // showing the ship again.
            if (isFirstStart) {
                isFirstStart = false;
                ShipMapModel mapModel = new ShipMapModel();
                mapModel.setConsumed(model.isConsumed());
                mapModel.setCnname(model.getTitle());
                mapModel.setPublishTel(model.getPublishTel());
                mapModel.setDraught(model.getDunwei());
                mapModel.setDaodadi(model.getDaodadi());
                mapModel.setFangkong(model.getFangkong());
                mapModel.setMmsi(model.getMmsi());
                mapModel.setLat(model.getLat());
                mapModel.setLon(model.getLon());
                mapModel.setLasttime(model.getLasttime());
                mapModel.setPublishLinkMan(model.getLinkman());
                mapModel.setAid(model.getAid());

                // Type 1 draws the ship as green and centres the map on it unless a coordinate is
                // 0.
                showMarker(mapModel, 1);

                showGreenShipPopUpWindow(mapModel);
                queryRoute(mapModel);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled screens leave the map as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                ShipMapModel model = (ShipMapModel) data.getSerializableExtra("model");
                if (model != null) {
                    // queryShipData answers asynchronously, so the popup closing and reset below
                    // run before its reply and do not close the popup that the reply opens.
                    queryShipData(model);
                    dismissPopUpWindow();
                    resetShip();
                    searchShipByLocation();
                }
            } else if (requestCode == 11) {
                isFilter = true;
                // The new filter replaces request entirely; the search clears the old ship markers
                // and the badge becomes visible.
                isClearMap = true;
                dismissPopUpWindow();
                resetShip();
                request = (LocationSearchRequest) data.getSerializableExtra("model");
                searchShipByLocation();
            } else if (requestCode == 12) {
                ShipFollowModel followModel = (ShipFollowModel) data.getSerializableExtra("model");
                ShipMapModel model = new ShipMapModel();
                model.setMmsi(followModel.getMmsi());
                model.setCnname(followModel.getChuanming());
                // The follow model stores latitude in Y and longitude in X, both scaled by MUL
                // like the other coordinates.
                model.setLat(followModel.getY());
                model.setLon(followModel.getX());
                model.setSog(followModel.getSog());
                model.setLasttime(followModel.getTime());

                model.setLength(followModel.getLength());
                model.setWidth(followModel.getWidth());
                model.setDraught(followModel.getDraught());

                model.setMobile(followModel.getMobile());
                model.setLength(followModel.getLength());
                model.setWidth(followModel.getWidth());
                model.setDraught(followModel.getDraught());
                model.setCities(followModel.getCities());
                model.setChuanzha(followModel.getChuanzha());

                dismissPopUpWindow();
                resetShip();
                LatLng latLng = new LatLng(followModel.getY() / (double) MUL, followModel.getX() / (double) MUL);
                setMapCenter(latLng);
                // The followed ship gets the red popup, and its track is drawn without a marker
                // being created for it here.
                showRedShipPopUpWindow(model);
                searchShipByLocation();
                queryRoute(model);

            }
        }
    }

    /**
     * Selects a ship and centres the map on it at zoom 13; a ship with latitude or longitude 0 is
     * ignored entirely. An unknown MMSI becomes a new selected item that is clustered at once, and
     * a known one is marked selected and its icon re-read.
     */
    private void showMarker(ShipMapModel model, int type) {
        if (model.getLat() != 0 && model.getLon() != 0) {
            LatLng latLng = new LatLng(model.getLat() / (double) MUL, model.getLon() / (double) MUL);
            if (mmsiHashmap.get(model.getMmsi()) == null) {
                tempShipItem = new ShipItem(latLng, type);
                tempShipItem.setSelect(true);
                tempShipItem.setModel(model);
                // Same heading rule as in updateCluster: a heading in (0, 360] first, then cog
                // capped at 360.
                if (model.getHdg() > 0 && model.getHdg() <= 360) {
                    tempShipItem.setRoate(model.getHdg());
                } else {
                    if (!TextUtils.isEmpty(model.getCog())) {
                        float cog = Float.parseFloat(model.getCog());
                        if (cog > 360) {
                            tempShipItem.setRoate(360);
                        } else {
                            tempShipItem.setRoate(cog);
                        }
                    }
                }
                mClusterManager.addItem(tempShipItem);
                mClusterManager.cluster();

                mmsiHashmap.put(model.getMmsi(), tempShipItem);
            } else {
                tempShipItem = mmsiHashmap.get(model.getMmsi());
                tempShipItem.setSelect(true);
                Marker marker = tempShipItem.getMarker();
                if (null != marker) {
                    marker.setIcon(tempShipItem.getBitmapDescriptor());
                }
            }
            setMapCenter(latLng);
        }
    }

    /**
     * Always zoom 13, tilt 0 and bearing 0, whereas searchCityLoc keeps the current zoom.
     */
    private void setMapCenter(LatLng latLng) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                new CameraPosition(latLng, 13, 0, 0));
        mAMap.animateCamera(cameraUpdate);
    }

    /**
     * Loads full details for a ship picked in the search screen, then selects it as a blue item,
     * draws its track and opens a popup. The local request shadows the field, so the area filter
     * is not touched.
     */
    private void queryShipData(ShipMapModel model) {
        OtherShipRequest request = new OtherShipRequest();
        request.setMmsi(model.getMmsi());
        bindDisposable(EasyHttp
                .post("shipLocation/queryDetailByMmsi")
                .params(request)
                .execute(new CallBack<ShipMapModel>() {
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
                        // Only errors with this code are shown to the user; others just close the
                        // dialog.
                        if (e.getCode() == 36866) {
                            showToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(ShipMapModel model) {
                        if (model != null) {
                            showMarker(model, 2);
                            queryRoute(model);
                            // Both branches use the blue popup: with an empty aid it is refreshed
                            // through updateData, otherwise through queryData.
                            if (TextUtils.isEmpty(model.getAid())) {
                                showOtherShipPopUpWindow(model);
                            } else {
                                showBlueShipPopUpWindow(model);
                            }
                        }
                    }
                }));
    }

    /**
     * Uses the same blue popup instance as showBlueShipPopUpWindow but refreshes it with
     * updateData instead of queryData.
     */
    private void showOtherShipPopUpWindow(ShipMapModel model) {
        if (redShipPopUpWindow != null) {
            redShipPopUpWindow.dismiss();
        }

        if (greenShipPopUpWindow != null) {
            greenShipPopUpWindow.dismiss();
        }
        if (serviceProvidePopupWindow != null) {
            serviceProvidePopupWindow.dismiss();
        }

        if (blueShipPopUpWindow != null) {
            blueShipPopUpWindow.setModel(model);
            blueShipPopUpWindow.updateData();
        } else {
            blueShipPopUpWindow = new BlueShipPopUpWindow(this, model);
            blueShipPopUpWindow.updateData();
            blueShipPopUpWindow.setShowCbgjPopUpWindowtListener(this);
            blueShipPopUpWindow.setOnShipFollowClickListener(this);
            blueShipPopUpWindow.setOnDismissListener(this);
            blueShipPopUpWindow.setUpdateRestCountListener(this);
        }
        blueShipPopUpWindow.showAtLocation(img_filter, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void updateRestCount() {
        queryRestCount();
    }

    /**
     * Shows the server's remaining count in the title bar's right text. Negative values are shown
     * as 0, e.g. "-3" shows 0; a non-numeric reply, an empty reply or an error leaves the label
     * unchanged.
     */
    private void queryRestCount() {
        bindDisposable(EasyHttp
                .post("shipLocation/getRestCount")
                .execute(new CallBack<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(String obj) {
                        if (!TextUtils.isEmpty(obj)) {
                            try {
                                int count = Integer.parseInt(obj);
                                if (count < 0) {
                                    count = 0;
                                }
                                bar_right.setText("今日可查看剩余" + count + "条信息");
                                bar_right.setTextSize(10);
                            } catch (Exception e) {

                            }
                        }
                    }
                }));
    }


    /**
     * Runs once from init; the provider markers are kept in no list, so neither resetShip nor a
     * clearing search removes them.
     */
    private void queryServiceProviders() {
        bindDisposable(EasyHttp
                .post("shipLocation/queryServiceProviders")
                .execute(new CallBack<List<ServiceProviderModel>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(List<ServiceProviderModel> modelList) {
                        if (modelList != null) {
                            for (ServiceProviderModel model : modelList) {
                                LatLng latLng = new LatLng(model.getLat() / (double) MUL, model.getLon() / (double) MUL);
                                addServiceProviderMarker(latLng, model);
                            }
                        }
                    }
                }));
    }

    /**
     * Adds a title label and a marker with the default service_provider icon, then swaps the icon
     * for the provider image once Glide delivers it. If the load never succeeds, the default icon
     * stays. The local tempMarker shadows the field, so resetShip never touches these markers.
     */
    private void addServiceProviderMarker(LatLng latLng, ServiceProviderModel model) {
        TextOptions textOptions = new TextOptions()
                .text(model.getTitle())
                .fontSize(32)
                .fontColor(0xffff5151)
                .position(latLng);
        Text text = mAMap.addText(textOptions);

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.service_provider);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLng)
                .icon(bitmapDescriptor);
        Marker tempMarker = mAMap.addMarker(markerOptions);
        tempMarker.setPerspective(true);
        View view = LayoutInflater.from(this).inflate(R.layout.item_marker, null);
        ImageView img_marker = view.findViewById(R.id.img_marker);
        // 加载服务商图片后替换默认图标
        Glide.with(this)
                .asBitmap()
                .load(model.getImg())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        img_marker.setImageBitmap(resource);
                        // The image is put into an inflated item_marker view and turned into a
                        // marker icon with fromView.
                        BitmapDescriptor marker = BitmapDescriptorFactory.fromView(img_marker);
                        tempMarker.setIcon(marker);
                    }
                });
    }

    /**
     * Closes all four popups, including the provider popup itself, then reuses it with the new
     * model or creates it with no listeners.
     */
    private void showServicePopupWindow(ServiceProviderModel model) {
        if (redShipPopUpWindow != null) {
            redShipPopUpWindow.dismiss();
        }

        if (greenShipPopUpWindow != null) {
            greenShipPopUpWindow.dismiss();
        }
        if (blueShipPopUpWindow != null) {
            blueShipPopUpWindow.dismiss();
        }
        if (serviceProvidePopupWindow != null) {
            serviceProvidePopupWindow.dismiss();
        }


        if (serviceProvidePopupWindow != null) {
            serviceProvidePopupWindow.setModel(model);
            serviceProvidePopupWindow.updateData();
        } else {
            serviceProvidePopupWindow = new ServiceProvidePopupWindow(this, model);
        }
        serviceProvidePopupWindow.showAtLocation(img_filter, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Inflates a new dialog view each time, so the spinners are rebuilt and rebound; the submit
     * button routes through onClick by its id.
     */
    private void showCityDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_city_select, null);
        spinner_province = dialogView.findViewById(R.id.spinner_province);
        spinner_city = dialogView.findViewById(R.id.spinner_city);
        TextView tv_city_submit = dialogView.findViewById(R.id.tv_city_submit);
        tv_city_submit.setOnClickListener(this);

        initSpinner();

        cityDialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();
        cityDialog.show();
    }

    /**
     * The province spinner starts on its last entry, the placeholder. Each province choice
     * rebuilds cityModels and the city adapter and selects the last city entry, whose listener
     * then sets city.
     */
    private void initSpinner() {

        AreaAdapter adapter = new AreaAdapter(this, provinceModels);
        spinner_province.setAdapter(adapter);
        spinner_province.setSelection(provinceModels.size() - 1);

        spinner_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                Area area = provinceModels.get(position);
                province = area.getName();
                cityModels.clear();
                List<Area> areaList = area.getAreas();

                // A province with sub-areas gets them plus a "请选择市" placeholder as the last entry.
                // A province without sub-areas gets only its own name, and the city spinner is
                // disabled.
                if (areaList != null && areaList.size() != 0) {
                    spinner_city.setEnabled(true);
                    cityModels.addAll(areaList);
                    Area area1 = new Area();
                    area1.setName("请选择市");
                    cityModels.add(area1);
                } else {
                    spinner_city.setEnabled(false);
                    // Set right away, so submitting geocodes the province name even before the
                    // city listener runs.
                    city = province;
                    Area area1 = new Area();
                    area1.setName(province);
                    cityModels.add(area1);
                }

                AreaAdapter adapter = new AreaAdapter(MapActivity.this, cityModels);
                spinner_city.setAdapter(adapter);
                spinner_city.setSelection(cityModels.size() - 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                Area area = cityModels.get(position);
                city = area.getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 按城市名进行地理编码，并将地图移动到该位置
     */
    private void searchCityLoc(final String city) {
        GeocodeSearch.OnGeocodeSearchListener listener = new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // Uses the first geocode match; a failed or empty result leaves the camera where
                // it is.
                if (result != null && rCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (result.getGeocodeAddressList() != null && !result.getGeocodeAddressList().isEmpty()) {
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        LatLonPoint latLonPoint = address.getLatLonPoint();
                        LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
                        // Keeps the current zoom and only moves the camera. isClearMap makes the
                        // search that follows the move start without the old ship markers.
                        float zoom = mAMap.getCameraPosition().zoom;
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(
                                new CameraPosition(latLng, zoom, 0, 0));
                        isClearMap = true;
                        mAMap.animateCamera(cameraUpdate);
                    }
                }
            }
        };

        // The GeocodeSearch is created once and its listener is replaced on every call, so only
        // the latest listener gets results; an AMapException from this block is rethrown
        // unchecked.
        try {
            if (mGeocodeSearch == null) {
                mGeocodeSearch = new GeocodeSearch(MapActivity.this);
            }
            mGeocodeSearch.setOnGeocodeSearchListener(listener);
            // 第一个参数表示地址，第二个参数表示查询城市。
            GeocodeQuery query = new GeocodeQuery(city, city);
            mGeocodeSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void showCbgjPopUpWindow(String mmsi) {
        CbgjPopUpWindow popUpWindow = new CbgjPopUpWindow(this, mmsi);
        popUpWindow.setSearchCbgjListener(this);
        popUpWindow.showAtLocation(img_filter, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void searchCbgj(String mmsi, String begin, String end) {
        // The waiting dialog starts here rather than in onStart and is closed on completion or
        // error.
        startWaitingDialog();
        bindDisposable(EasyHttp
                .post("shipLocation/queryLocations")
                .params("timeStart", begin.replace("-", ""))
                .params("timeEnd", end.replace("-", ""))
                .params("mmsi", mmsi)
                .execute(new CallBack<List<CbgjModel>>() {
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
                    public void onSuccess(List<CbgjModel> cbgjModelList) {
                        if (cbgjModelList != null) {
                            List<LatLng> mRoute = new ArrayList<LatLng>();
                            for (CbgjModel model : cbgjModelList) {
                                // These coordinates are used as degrees directly, without dividing
                                // by MUL as the other replies are.
                                double lat = model.getLat();
                                double lng = model.getLng();
                                LatLng latLng = new LatLng(lat, lng);
                                mRoute.add(latLng);
                                String lastDate = model.getLastDate();
                                addMarker(latLng, lastDate);
                            }
                            drawMyRoute(mRoute);
                        }
                    }
                }));
    }


}
