package com.app.changjiangchuan.map.clusterutil.clustering;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws its items on the map, merging items whose screen points lie within 40dp of a group's
 * first item into one marker showing their count. A selected item is always drawn on its own.
 * Items are regrouped on cluster() and after every camera move; camera moves are then handed on
 * to the Context when it listens for them. A tap on an item goes to the item click listener, a
 * tap on a group zooms in on it.
 */
public class ClusterManager<T extends ClusterItem> implements AMap.OnCameraChangeListener {

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private final Context context;
    private final AMap map;
    private final List<T> items = new ArrayList<>();
    /** What each drawn marker stands for: an item, or a Cluster of several. */
    private final Map<Marker, Object> drawn = new HashMap<>();
    private OnClusterItemClickListener<T> itemClickListener;

    public ClusterManager(Context context, AMap map) {
        this.context = context;
        this.map = map;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    public void cluster() {
        for (Marker marker : drawn.keySet()) {
            marker.remove();
        }
        drawn.clear();
        Projection projection = map.getProjection();
        float limit = 40 * context.getResources().getDisplayMetrics().density;
        List<T> left = new ArrayList<>(items);
        while (!left.isEmpty()) {
            T first = left.remove(0);
            List<T> group = new ArrayList<>();
            group.add(first);
            if (!first.isSelect()) {
                Point p = projection.toScreenLocation(first.getPosition());
                for (int i = left.size() - 1; i >= 0; i--) {
                    Point q = projection.toScreenLocation(left.get(i).getPosition());
                    if (!left.get(i).isSelect() && Math.hypot(p.x - q.x, p.y - q.y) <= limit) {
                        group.add(left.remove(i));
                    }
                }
            }
            if (group.size() == 1) {
                Marker marker = map.addMarker(new MarkerOptions().position(first.getPosition())
                        .icon(first.getBitmapDescriptor()).rotateAngle(360 - first.getRoate()));
                first.setMarker(marker);
                drawn.put(marker, first);
            } else {
                Group<T> cluster = new Group<>(group);
                drawn.put(map.addMarker(new MarkerOptions().position(cluster.getPosition())
                        .icon(BitmapDescriptorFactory.fromView(countView(group.size())))), cluster);
            }
        }
    }

    private TextView countView(int count) {
        TextView view = new TextView(context);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xcc1e88e5);
        view.setTextColor(Color.WHITE);
        view.setText(String.valueOf(count));
        return view;
    }

    /** True for the markers this manager drew, which it handles; false for any other marker. */
    @SuppressWarnings("unchecked")
    public boolean onMarkerClick(Marker marker) {
        Object target = drawn.get(marker);
        if (target instanceof Group) {
            CameraPosition camera = map.getCameraPosition();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(
                    new CameraPosition(((Group<T>) target).getPosition(), camera.zoom + 2, 0, 0)));
        } else if (target != null && itemClickListener != null) {
            itemClickListener.onClusterItemClick((T) target);
        }
        return target != null;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        if (context instanceof AMap.OnCameraChangeListener) {
            ((AMap.OnCameraChangeListener) context).onCameraChange(position);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        cluster();
        if (context instanceof AMap.OnCameraChangeListener) {
            ((AMap.OnCameraChangeListener) context).onCameraChangeFinish(position);
        }
    }

    /** Several items drawn as one marker at their mean position. */
    private static class Group<T extends ClusterItem> implements Cluster<T> {
        private final List<T> items;

        Group(List<T> items) {
            this.items = items;
        }

        @Override
        public LatLng getPosition() {
            double lat = 0;
            double lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            return new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return items;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
