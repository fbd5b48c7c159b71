/*
 * Stand-in for the AMap SDK class com.amap.api.maps.model.MarkerOptions (not the real SDK): keeps
 * what the app sets in plain fields.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {
    public LatLng position;
    public boolean visible = true;
    public BitmapDescriptor icon;
    public boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
