// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model), which ships only native libraries: the
// settings are kept, no location dot is drawn. Only the members this app calls.
package com.amap.api.maps.model;

public class MyLocationStyle {

    public static final int LOCATION_TYPE_SHOW = 0;

    private long interval;
    private int myLocationType;

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }
}
