/*
 * Stand-in for the AMap SDK class com.amap.api.maps.model.Poi (not the real SDK): a named place.
 */
package com.amap.api.maps.model;

public final class Poi {
    public final String name;
    public final LatLng coordinate;
    public final String poiId;

    public Poi(String name, LatLng coordinate, String poiId) {
        this.name = name;
        this.coordinate = coordinate;
        this.poiId = poiId;
    }
}
