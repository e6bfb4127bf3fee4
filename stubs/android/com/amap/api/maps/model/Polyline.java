// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model), which ships only native libraries: a
// line kept by AMap. Only the members this app calls.
package com.amap.api.maps.model;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.Projection;

import java.util.List;

/**
 * Draws its points as one path through the given Projection, with dashes and gaps twice the width
 * when dotted; remove drops it from the shared overlays and redraws.
 */
public class Polyline {

    private final List<Object> overlays;
    private final View mapView;
    private final PolylineOptions options;

    public Polyline(PolylineOptions options, List<Object> overlays, View mapView) {
        this.options = options;
        this.overlays = overlays;
        this.mapView = mapView;
    }

    public void remove() {
        overlays.remove(this);
        mapView.invalidate();
    }

    public void draw(Canvas canvas, Projection projection) {
        Path path = new Path();
        for (int i = 0; i < options.points.size(); i++) {
            Point p = projection.toScreenLocation(options.points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(options.color);
        paint.setStrokeWidth(options.width);
        if (options.dottedLine) {
            paint.setPathEffect(new DashPathEffect(new float[]{options.width * 2, options.width * 2}, 0));
        }
        canvas.drawPath(path, paint);
    }
}
