package com.app.changjiangchuan.map.clusterutil.clustering;

import com.amap.api.maps.model.LatLng;

import java.util.Collection;

/**
 * A collection of {@link ClusterItem}s that are nearby each other.
 */
public interface Cluster<T extends ClusterItem> {
    /**
     * Single map point at which the whole group is drawn.
     */
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
