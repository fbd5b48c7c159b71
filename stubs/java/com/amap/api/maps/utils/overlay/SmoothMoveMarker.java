/*
 * Stand-in for the AMap SDK class com.amap.api.maps.utils.overlay.SmoothMoveMarker (not the real
 * SDK): keeps its icon and points; a started move puts the marker straight at the last point, as
 * there is no renderer to animate it.
 */
package com.amap.api.maps.utils.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    public final AMap map;
    public BitmapDescriptor descriptor;
    public final List<LatLng> points = new ArrayList<LatLng>();
    public int totalDuration;
    public LatLng position;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    // Copied: the caller clears the list it passes right after starting the move.
    public void setPoints(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
        if (!this.points.isEmpty()) {
            position = this.points.get(0);
        }
    }

    public void setTotalDuration(int seconds) {
        totalDuration = seconds;
    }

    public void startSmoothMove() {
        if (!points.isEmpty()) {
            position = points.get(points.size() - 1);
        }
    }
}
