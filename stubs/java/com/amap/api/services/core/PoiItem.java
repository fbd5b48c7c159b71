/*
 * Stand-in for the AMap SDK class com.amap.api.services.core.PoiItem (not the real SDK): one place
 * found by PoiSearch, with its name (title), address (snippet), district (adName) and direction (the
 * compass point of the place from its city's centre, as the place list gives it).
 */
package com.amap.api.services.core;

public class PoiItem {
    private final String title;
    private final String snippet;
    private final String adName;
    private final String direction;
    private final LatLonPoint latLonPoint;

    public PoiItem(String title, String snippet, String adName, String direction, LatLonPoint latLonPoint) {
        this.title = title;
        this.snippet = snippet;
        this.adName = adName;
        this.direction = direction;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getAdName() {
        return adName;
    }

    public String getDirection() {
        return direction;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
