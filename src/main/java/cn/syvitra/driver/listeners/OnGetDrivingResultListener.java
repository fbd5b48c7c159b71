/*
 * Single callback that delivers a successful DriveRouteResult to its implementer.
 */
package cn.syvitra.driver.listeners;

import com.amap.api.services.route.DriveRouteResult;

public interface OnGetDrivingResultListener {
    void onSuccess(DriveRouteResult result);
}
