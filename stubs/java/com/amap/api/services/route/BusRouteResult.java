/*
 * Stand-in for the AMap SDK class com.amap.api.services.route.BusRouteResult (not the real SDK): only a
 * parameter type of RouteSearch.OnRouteSearchListener; only drive routes are searched.
 */
package com.amap.api.services.route;

public class BusRouteResult {
}
