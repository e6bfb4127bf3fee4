// Stand-in for AMap's 3D map SDK (com.amap.api.maps), which ships only native libraries and needs
// AMap's servers: keeps markers, texts, lines and the camera as state. Only the members this app calls.
package com.amap.api.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView. Camera moves take effect on the main thread after the call returns,
 * followed by onCameraChange and onCameraChangeFinish. Listener calls stop after onDestroy.
 */
public class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Markers, texts and polylines in the order they were added. */
    private final List<Object> overlays = new ArrayList<>();
    // AMap opens on Beijing at zoom 10.
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private boolean loaded;
    private boolean destroyed;
    private OnMapLoadedListener mapLoadedListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;

    AMap(MapView view) {
        this.view = view;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    /**
     * The camera jumps to the target in one step, and onCameraChange fires only once, right before
     * onCameraChangeFinish; AMap instead moves gradually and reports positions along the way.
     */
    public void animateCamera(final CameraUpdate update) {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            camera = update.position;
            view.invalidate();
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChange(camera);
                cameraChangeListener.onCameraChangeFinish(camera);
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Projection of the current camera over the view, or over the screen before layout. */
    public Projection getProjection() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        int width = view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
        int height = view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
        return new Projection(camera, width, height, metrics.density);
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        return add(new Marker(options, overlays, view));
    }

    public Text addText(TextOptions options) {
        return add(new Text(options, overlays, view));
    }

    public Polyline addPolyline(PolylineOptions options) {
        return add(new Polyline(options, overlays, view));
    }

    /**
     * The style is only stored and never read, whereas AMap uses it to show the user's location.
     */
    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    /**
     * The flag is only stored: nothing is located or drawn, unlike AMap, which turns on its
     * location layer and blue dot.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    /** The markers whose position lies inside the view. */
    public List<Marker> getMapScreenMarkers() {
        Projection projection = getProjection();
        List<Marker> markers = new ArrayList<>();
        for (Object overlay : overlays) {
            if (overlay instanceof Marker) {
                Point p = projection.toScreenLocation(((Marker) overlay).getPosition());
                if (p.x >= 0 && p.y >= 0 && p.x <= projection.width && p.y <= projection.height) {
                    markers.add((Marker) overlay);
                }
            }
        }
        return markers;
    }

    private <T> T add(T overlay) {
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void attached() {
        if (loaded) {
            return;
        }
        loaded = true;
        handler.post(() -> {
            if (!destroyed && mapLoadedListener != null) {
                mapLoadedListener.onMapLoaded();
            }
        });
    }

    void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    /** A tap goes to the nearest marker within 40dp, otherwise to the map click listener. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        float limit = 40 * projection.density;
        Marker nearest = null;
        for (Marker marker : getMapScreenMarkers()) {
            Point p = projection.toScreenLocation(marker.getPosition());
            float distance = (float) Math.hypot(p.x - x, p.y - y);
            if (distance <= limit) {
                limit = distance;
                nearest = marker;
            }
        }
        if (nearest != null) {
            if (markerClickListener != null) {
                markerClickListener.onMarkerClick(nearest);
            }
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    /** Lines first, then texts and markers in the order they were added. */
    void draw(Canvas canvas) {
        Projection projection = getProjection();
        for (Object overlay : overlays) {
            if (overlay instanceof Polyline) {
                ((Polyline) overlay).draw(canvas, projection);
            }
        }
        for (Object overlay : overlays) {
            if (overlay instanceof Text) {
                ((Text) overlay).draw(canvas, projection);
            } else if (overlay instanceof Marker) {
                ((Marker) overlay).draw(canvas, projection, view.getContext());
            }
        }
    }
}
