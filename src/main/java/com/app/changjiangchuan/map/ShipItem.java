/*
 * Represents one ship as a map cluster item. It holds the ship's position, a type code, a marker
 * rotation angle, a selection flag, the map marker attached to it and its ShipMapModel data.
 * getBitmapDescriptor builds the marker icon from the selection flag and the type. Callers set the
 * selection with setSelect before asking for the icon, because the icon is rebuilt from the
 * current state on each call.
 */
package com.app.changjiangchuan.map;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.app.changjiangchuan.R;
import com.app.changjiangchuan.map.clusterutil.clustering.ClusterItem;
import com.app.changjiangchuan.map.model.ShipMapModel;

public class ShipItem implements ClusterItem {
    /**
     * Returned by getRoate as the marker's rotation. It stays 0 until setRoate is called.
     */
    private float roate;
    private Marker marker;
    private LatLng latLng;
    private int type;
    private boolean isSelect;
    private ShipMapModel model;

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Rotation, marker and model are unset after construction, and the item starts unselected.
     */
    public ShipItem(LatLng latLng , int type ) {
        this.latLng = latLng;
        this.type = type;
    }

    @Override
    public LatLng getPosition() {
        return latLng;
    }


    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        // This stays null when the item is unselected and its type is anything other than 0, 1 or
        // 2, so callers then receive null.
        BitmapDescriptor icon = null;
        // Selection wins over type: a selected type-2 item gets the ais icon instead of the blue
        // one.
        if(isSelect){
            icon = BitmapDescriptorFactory.fromResource(R.drawable.ais);
        }else {
            switch (type) {
                case 0:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.ship_red);
                    break;
                case 1:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.ship_green);
                    break;
                case 2:
                    icon = BitmapDescriptorFactory.fromResource(R.drawable.ship_blue);
                    break;
            }
        }
        return icon;
    }

    @Override
    public float getRoate() {
        // getRoate为marker旋转角度
        return roate;
    }

    @Override
    public boolean isSelect() {
        // 判断是否被选择
        return isSelect;
    }

    public ShipMapModel getModel() {
        return model;
    }

    public void setModel(ShipMapModel model) {
        this.model = model;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRoate(float roate) {
        this.roate = roate;
    }

    public Marker getMarker() {
        return marker;
    }

    @Override
    public void setMarker(Marker marker) {
        this.marker = marker;
    }
}
