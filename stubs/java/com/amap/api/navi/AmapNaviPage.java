/*
 * Stand-in for the AMap SDK class com.amap.api.navi.AmapNaviPage (not the real SDK): there is no
 * navigation engine, so a route page that is asked for only has its request kept in
 * lastRouteParams, where a run can see it.
 */
package com.amap.api.navi;

import android.content.Context;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();
    public static AmapNaviParams lastRouteParams;

    public static AmapNaviPage getInstance() {
        return INSTANCE;
    }

    // The app passes no callback (null).
    public void showRouteActivity(Context context, AmapNaviParams params, Object callback) {
        lastRouteParams = params;
    }
}
