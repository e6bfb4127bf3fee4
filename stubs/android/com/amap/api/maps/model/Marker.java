// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model), which ships only native libraries: a
// marker kept by AMap. Only the members this app calls.
package com.amap.api.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.Projection;

import java.util.List;

/** Changes redraw the map; calls on a marker already removed or cleared do no harm. */
public class Marker {

    private final List<Object> overlays;
    private final View mapView;
    private final LatLng position;
    private final float rotateAngle;
    private final float anchorU;
    private final float anchorV;
    private BitmapDescriptor icon;
    private Object object;
    private boolean perspective;

    public Marker(MarkerOptions options, List<Object> overlays, View mapView) {
        this.overlays = overlays;
        this.mapView = mapView;
        position = options.position;
        rotateAngle = options.rotateAngle;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        mapView.invalidate();
    }

    /**
     * The flag is stored but never read in draw, so no near-large, far-small effect appears,
     * unlike AMap.
     */
    public void setPerspective(boolean perspective) {
        this.perspective = perspective;
    }

    public void remove() {
        overlays.remove(this);
        mapView.invalidate();
    }

    public void draw(Canvas canvas, Projection projection, Context context) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap(context);
        if (bitmap == null || position == null) {
            return;
        }
        Point p = projection.toScreenLocation(position);
        canvas.save();
        canvas.rotate(-rotateAngle, p.x, p.y);
        canvas.drawBitmap(bitmap, p.x - anchorU * bitmap.getWidth(), p.y - anchorV * bitmap.getHeight(), null);
        canvas.restore();
    }
}
