/*
 * Turns an AMap driving route into evenly spaced map points and gives a heading between two
 * points, for animating a car along the route. getWayPointLatLng flattens a DrivePath's steps into
 * one point list. divideRouteLine then walks each segment of that list using getSlope,
 * getInterception and the per-axis step sizes, tagging every generated point with its segment's
 * traffic texture index. getAngle reuses getSlope to turn two points into a rotation.
 */
package cn.syvitra.driver.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarMoveUtils {

    /**
     * 按间距spacing将路线的每一段拆分成若干点，并记录每个点对应的路况纹理索引
     */
    public static Map<String, Object> divideRouteLine(ArrayList<LatLonPoint> mPolylineList, List<Integer> mTrafficTextureIndexList, double spacing) {
        Map<String, Object> map = new HashMap<String, Object>();
        List<Integer> mNewTrafficTextureIndexList = new ArrayList();
        ArrayList<LatLng> mPolyLineLatlngList = new ArrayList<LatLng>();
        for (int i = 0; i < mPolylineList.size() - 1; i++) {
            LatLng startLatLng = new LatLng(mPolylineList.get(i).getLatitude(), mPolylineList.get(i).getLongitude());
            LatLng endLatLng = new LatLng(mPolylineList.get(i + 1).getLatitude(), mPolylineList.get(i + 1).getLongitude());

            double slope = getSlope(startLatLng, endLatLng);// 获取斜率
            boolean isReduceLat = startLatLng.latitude > endLatLng.latitude ? true : false;
            boolean isReduceLon = startLatLng.longitude > endLatLng.longitude ? true : false;
            double b = getInterception(slope, startLatLng);// 获取截距
            // The spacing is split along the line, e.g. slope 1 and spacing 1 gives about 0.707 on
            // each axis; signs make the subtraction move toward the end point.
            double x = isReduceLon ? getXMoveDistance(slope, spacing) : -1 * getXMoveDistance(slope, spacing);
            double y = isReduceLat ? getYMoveDistance(slope, spacing) : -1 * getYMoveDistance(slope, spacing);
            double tempLat = startLatLng.latitude, tempLon = startLatLng.longitude;

            ArrayList<LatLng> mTempLatLngList = new ArrayList<LatLng>();

            // The XOR checks keep the walk going only while the current position has not yet
            // passed the end point in the direction of travel on each axis.
            while (!(tempLat > endLatLng.latitude ^ isReduceLat) && !(tempLon > endLatLng.longitude ^ isReduceLon)) {
                LatLng lng;
                // A vertical segment steps only latitude and a horizontal one steps only
                // longitude. Any other segment steps latitude and works out the longitude from the
                // line, lon = (lat - b) / slope.
                if (slope == Double.MAX_VALUE) {
                    lng = new LatLng(tempLat, tempLon);
                    tempLat -= y;
                } else if (slope == 0) {
                    lng = new LatLng(tempLat, tempLon);
                    tempLon -= x;
                } else {
                    lng = new LatLng(tempLat, (tempLat - b) / slope);
                    tempLat -= y;
                }
                // 去掉点中latitude和longitude同时为0的点
                if (lng.latitude != 0 || lng.longitude != 0) {
                    // Each point that is kept gets the index of segment i, so the new index list
                    // stays in line with the points added here.
                    mNewTrafficTextureIndexList.add(mTrafficTextureIndexList.get(i));
                    mTempLatLngList.add(lng);
                }
            }
            mPolyLineLatlngList.addAll(mTempLatLngList);
            // The end point of the last segment is added once after its points, and it gets no
            // texture index.
            if (i == mPolylineList.size() - 2) {
                mPolyLineLatlngList.add(endLatLng);
            }
        }
        map.put("LatLngs", mPolyLineLatlngList);
        map.put("mNewTrafficTextureIndexList", mNewTrafficTextureIndexList);
        return map;
    }

    public static double getXMoveDistance(double slope, double distance) {
        if (slope == Double.MAX_VALUE || slope == 0) {
            return distance;
        }
        // This simplifies to distance / sqrt(1 + slope²), so slope 2 and distance 1 give about
        // 0.447.
        return Math.abs((distance * 1 / slope) / Math.sqrt(1 + 1 / (slope * slope)));
    }

    public static double getYMoveDistance(double slope, double distance) {
        if (slope == Double.MAX_VALUE || slope == 0) {
            return distance;
        }
        // Gives distance·|slope| / sqrt(1 + slope²). Slope 2 and distance 1 give about 0.894, and
        // with the x step this makes a straight-line step of length 1.
        return Math.abs((distance * slope) / Math.sqrt(1 + slope * slope));
    }

    /**
     * 获取截距
     */
    public static double getInterception(double slope, LatLng point) {
        return point.latitude - slope * point.longitude;
    }

    /**
     * 计算以纬线为标准线,travel_coordinate与正北方向的夹角
     */
    public static double getAngle(LatLng startPoint, LatLng endPoint) {
        double slope = getSlope(startPoint, endPoint);
        if (slope == Double.MAX_VALUE) {
            if (endPoint.latitude > startPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        // The product takes the sign of the longitude change, so any westward move adds 180. For
        // example, going northwest has slope -1, and -45 + 180 - 90 = 45.
        if ((endPoint.latitude - startPoint.latitude) * slope < 0) {
            deltAngle = 180;
        }
        if (slope == 0) {
            if (endPoint.longitude > startPoint.longitude) {
                return -90;
            } else {
                return 90;
            }
        }
        double k = Math.atan(slope) / Math.PI * 180;
        // Going northeast with slope 1 gives 45 + 0 - 90 = -45.
        return k + deltAngle - 90;
    }

    /**
     * 获取斜率
     */
    public static double getSlope(LatLng thisPoint, LatLng point) {
        if (point.longitude == thisPoint.longitude) {
            // Double.MAX_VALUE marks a vertical line, and the callers test for it before using the
            // slope.
            return Double.MAX_VALUE;
        }
        return (point.latitude - thisPoint.latitude) / (point.longitude - thisPoint.longitude);
    }

    /**
     * 从DrivePath中获取到每条的单独路径和路线信息
     */
    public static ArrayList<LatLonPoint> getWayPointLatLng(DrivePath drivePath) {
        ArrayList<LatLonPoint> wayPointLatLngList = new ArrayList<LatLonPoint>();
        List<DriveStep> steps = drivePath.getSteps();
        for (int i = 0; i < steps.size(); i++) {
            if (i == steps.size() - 1) {
                wayPointLatLngList.addAll(steps.get(i).getPolyline());
            } else {
                // Every step except the final one loses its last point, so a point that ends one
                // step and starts the next is added only once. Each such step must have at least
                // one point, or subList gets a negative end.
                wayPointLatLngList.addAll(steps.get(i).getPolyline().subList(0, steps.get(i).getPolyline().size() - 1));
            }
        }
        return wayPointLatLngList;
    }
}
