package cn.syvitra.driver.distance.utils;

import cn.syvitra.driver.distance.model.GpsLocation;

import com.amap.api.location.AMapLocation;

/**
 * Turns a map fix (GCJ-02, the coordinates the AMap location client gives inside China) back into
 * GPS coordinates (WGS-84). The conversion is computed here, without a network call. Points outside
 * China carry no offset and are returned unchanged.
 */
public class BDLocation2GpsUtil {

	/** 克拉索夫斯基椭球长半轴 */
	private static final double A = 6378245.0;
	/** 偏心率平方 */
	private static final double EE = 0.00669342162296594323;

	/**
	 * Returns null for a missing or failed fix, so the caller keeps its previous point.
	 */
	public static GpsLocation convertWithBaiduAPI(AMapLocation location) {
		if (location == null || location.getErrorCode() != 0) {
			return null;
		}
		double lat = location.getLatitude();
		double lng = location.getLongitude();
		GpsLocation gpsLocation = new GpsLocation();
		if (outOfChina(lat, lng)) {
			gpsLocation.lat = lat;
			gpsLocation.lng = lng;
			return gpsLocation;
		}
		// The offset is taken at the map point itself; the error of this one-step inverse is
		// about a metre, the same for both ends of a step, so distances are not affected.
		double radLat = Math.toRadians(lat);
		double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
		double sqrtMagic = Math.sqrt(magic);
		double dLat = transformLat(lng - 105.0, lat - 35.0) * 180.0
				/ ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		double dLng = transformLng(lng - 105.0, lat - 35.0) * 180.0
				/ (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		gpsLocation.lat = lat - dLat;
		gpsLocation.lng = lng - dLng;
		return gpsLocation;
	}

	private static boolean outOfChina(double lat, double lng) {
		return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLng(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return ret;
	}
}
