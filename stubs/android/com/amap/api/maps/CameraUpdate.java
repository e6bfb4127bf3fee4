// Stand-in for AMap's 3D map SDK (com.amap.api.maps), which ships only native libraries: a camera
// move as made by CameraUpdateFactory. Only the members this app calls.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
