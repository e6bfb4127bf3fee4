package com.app.changjiangchuan.map.clusterutil.clustering;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * A Marker item in a {@link Cluster}.
 */
public interface ClusterItem {
    /**
     * The position of this marker.
     */
    LatLng getPosition();

    /**
     * 获取指定的图片.
     */
    BitmapDescriptor getBitmapDescriptor();

    /**
     * marker旋转.
     */
    float getRoate();



    /**
     * 判断是否被选择.
     */
    boolean isSelect();

    /**
     * Hands the item the marker drawn for it, so the item can keep that marker.
     */
    void setMarker(Marker marker);

}
