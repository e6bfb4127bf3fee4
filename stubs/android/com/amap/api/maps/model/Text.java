// Stand-in for AMap's 3D map SDK (com.amap.api.maps.model), which ships only native libraries: a
// text label kept by AMap. Only the members this app calls.
package com.amap.api.maps.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import com.amap.api.maps.Projection;

import java.util.List;

/** A label centred on its position, on a filled background. */
public class Text {

    private final List<Object> overlays;
    private final View mapView;
    private final TextOptions options;

    public Text(TextOptions options, List<Object> overlays, View mapView) {
        this.options = options;
        this.overlays = overlays;
        this.mapView = mapView;
    }

    public void remove() {
        overlays.remove(this);
        mapView.invalidate();
    }

    public void draw(Canvas canvas, Projection projection) {
        if (options.text == null || options.position == null) {
            return;
        }
        Point p = projection.toScreenLocation(options.position);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(options.fontSize);
        float halfWidth = paint.measureText(options.text) / 2;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.save();
        canvas.rotate(-options.rotate, p.x, p.y);
        paint.setColor(options.backgroundColor);
        canvas.drawRect(p.x - halfWidth, p.y + metrics.ascent / 2, p.x + halfWidth, p.y - metrics.ascent / 2 + metrics.descent, paint);
        paint.setColor(options.fontColor);
        canvas.drawText(options.text, p.x - halfWidth, p.y - metrics.ascent / 2, paint);
        canvas.restore();
    }
}
