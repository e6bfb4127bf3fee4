// Stand-in for AMap's 3D map SDK (com.amap.api.maps), which ships only native libraries. Only the
// members this app calls.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
