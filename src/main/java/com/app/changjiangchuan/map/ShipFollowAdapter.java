package com.app.changjiangchuan.map;

import android.text.TextUtils;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.app.changjiangchuan.R;
import com.app.changjiangchuan.map.model.ShipFollowModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.utils.DateTimeUtils;

import java.util.List;

/**
 * 已关注船舶list
 */

public class ShipFollowAdapter extends BaseQuickAdapter<ShipFollowModel, BaseViewHolder> {

    public ShipFollowAdapter(List<ShipFollowModel> data) {
        super(R.layout.item_ship_follow, data);
    }

    /**
     * Speed is shown only when sog is non-empty, and the position text only when time is present;
     * otherwise each is cleared, so a reused row keeps nothing of the ship it showed before.
     */
    @Override protected void convert(BaseViewHolder helper, ShipFollowModel item) {
        helper.setText(R.id.tv_name, item.getChuanming());
        helper.getView(R.id.tv_pos).setTag(item);
        if (!TextUtils.isEmpty(item.getSog())) {
            helper.setText(R.id.tv_sog, item.getSog() + "节");
        } else {
            helper.setText(R.id.tv_sog, "");
        }

        // Time is Unix seconds as text, and appending "000" gives milliseconds: "1600000000"
        // becomes 1600000000000. The literal "null" counts as missing, and any other non-numeric
        // text makes parseLong throw.
        if (!TextUtils.isEmpty(item.getTime()) && !TextUtils.equals("null", item.getTime())) {
            helper.setText(R.id.tv_pos, DateTimeUtils.getFormatDate(Long.parseLong(item.getTime() + "000")));
            // Coordinates are integers in millionths of a degree. Zero on either axis means no
            // position, so the address lookup is skipped.
            if (item.getX() == 0 || item.getY() == 0) {
                return;
            }
            // Y is latitude and X is longitude: y = 30500000 gives 30.5.
            getLoc(new LatLng(item.getY() / 1000000.0, item.getX() / 1000000.0), (TextView) helper.getView(R.id.tv_pos));
        } else {
            helper.setText(R.id.tv_pos, "");
        }
    }


    /**
     * 逆经纬度查询地址在地址下方显示
     *
     * @param latlng
     * @param textView
     */
    protected void getLoc(final LatLng latlng, final TextView textView) {
        GeocodeSearch geocoderSearch;
        // The text and ship of the row when the lookup starts: a row bound again since keeps its own.
        final String org = textView.getText().toString();
        final Object item = textView.getTag();
        try {
            // Each bind creates its own search, so every bound row starts its own lookup.
            geocoderSearch = new GeocodeSearch(mContext);
            //设置监听
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                    // The address is appended later to the text the view held at the start,
                    // giving "<time>位于<address>".
                    if (regeocodeResult != null && rCode == AMapException.CODE_AMAP_SUCCESS && textView.getTag() == item) {
                        String loc = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                        textView.setText(org + "位于" + loc);
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

                }
            });
            // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
            LatLonPoint latLonPoint = new LatLonPoint(latlng.latitude, latlng.longitude);
            RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        } catch (AMapException e) {
            // The checked AMapException is rethrown unchecked, so it propagates out of convert.
            throw new RuntimeException(e);
        }
    }
}
