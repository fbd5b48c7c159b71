/*
 * Stand-in for the AMap SDK class com.amap.api.maps.model.Polyline (not the real SDK): a line put
 * on the map, kept with its options.
 */
package com.amap.api.maps.model;

public final class Polyline {
    public final PolylineOptions options;
    public boolean dottedLine;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public void setDottedLine(boolean dottedLine) {
        this.dottedLine = dottedLine;
    }
}
