// Stand-in for AMap's search SDK (com.amap.api.services), which needs AMap's servers: geocodes
// against a short table of Yangtze cities and ports. Only the members this app calls.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers on the main thread after the call returns, always with code 1000. A name look-up
 * returns every place whose name (without 市) the query contains, possibly none. A reverse
 * look-up returns the nearest place as "province + city".
 */
public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public static final String AMAP = "autonavi";

    /** City, province (empty for municipalities), latitude, longitude. */
    private static final Object[][] PLACES = {
            {"上海市", "", 31.2304, 121.4737},
            {"南通市", "江苏省", 31.9802, 120.8943},
            {"江阴市", "江苏省无锡市", 31.9207, 120.2853},
            {"泰州市", "江苏省", 32.4555, 119.9229},
            {"镇江市", "江苏省", 32.1878, 119.4250},
            {"南京市", "江苏省", 32.0603, 118.7969},
            {"马鞍山市", "安徽省", 31.6700, 118.5066},
            {"芜湖市", "安徽省", 31.3525, 118.4331},
            {"铜陵市", "安徽省", 30.9454, 117.8121},
            {"池州市", "安徽省", 30.6648, 117.4914},
            {"安庆市", "安徽省", 30.5430, 117.0636},
            {"九江市", "江西省", 29.7050, 116.0019},
            {"黄石市", "湖北省", 30.1999, 115.0389},
            {"武汉市", "湖北省", 30.5928, 114.3055},
            {"岳阳市", "湖南省", 29.3573, 113.1290},
            {"荆州市", "湖北省", 30.3348, 112.2397},
            {"宜昌市", "湖北省", 30.6919, 111.2865},
            {"重庆市", "", 29.5630, 106.5516},
            {"泸州市", "四川省", 28.8717, 105.4423},
            {"宜宾市", "四川省", 28.7513, 104.6417},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    /**
     * The context is ignored and nothing is ever thrown, whereas AMap's search SDK throws
     * AMapException if its privacy terms were not shown and agreed.
     */
    public GeocodeSearch(Context context) throws AMapException {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final List<GeocodeAddress> addresses = new ArrayList<>();
        for (Object[] place : PLACES) {
            String name = (String) place[0];
            // The query's city is never read, so matches come from the whole table, whereas AMap
            // limits the search to the given city.
            if (query.locationName != null && query.locationName.contains(name.substring(0, name.length() - 1))) {
                addresses.add(new GeocodeAddress(new LatLonPoint((Double) place[2], (Double) place[3])));
            }
        }
        final OnGeocodeSearchListener target = listener;
        handler.post(() -> {
            if (target != null) {
                target.onGeocodeSearched(new GeocodeResult(addresses), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        // The nearest table entry wins however far away it is, unlike AMap, which resolves the
        // address at the point itself.
        Object[] nearest = PLACES[0];
        double best = Double.MAX_VALUE;
        for (Object[] place : PLACES) {
            double dLat = (Double) place[2] - query.point.getLatitude();
            double dLng = ((Double) place[3] - query.point.getLongitude()) * Math.cos(Math.toRadians(query.point.getLatitude()));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        final RegeocodeAddress address = new RegeocodeAddress((String) nearest[1] + nearest[0]);
        final OnGeocodeSearchListener target = listener;
        handler.post(() -> {
            if (target != null) {
                target.onRegeocodeSearched(new RegeocodeResult(address), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
