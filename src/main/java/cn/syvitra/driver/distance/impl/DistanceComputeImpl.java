package cn.syvitra.driver.distance.impl;

import android.location.Location;

/**
 * Distances between two points in kilometres; equal points give 0. Each point is given as
 * latitude first, then longitude, in degrees.
 */
public class DistanceComputeImpl implements DistanceComputeInterface {

	/** 地球平均半径(公里) */
	private static final double EARTH_RADIUS = 6371.0088;

	private static DistanceComputeImpl instance;

	private DistanceComputeImpl() {
	}

	public static synchronized DistanceComputeImpl getInstance() {
		if (instance == null) {
			instance = new DistanceComputeImpl();
		}
		return instance;
	}

	/**
	 * Great-circle distance by the spherical law of cosines. The cosine is clamped to 1 so that
	 * rounding on equal points cannot give NaN.
	 */
	@Override
	public double getDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double cos = Math.sin(radLat1) * Math.sin(radLat2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(Math.toRadians(lng2 - lng1));
		return EARTH_RADIUS * Math.acos(Math.min(1, Math.max(-1, cos)));
	}

	/**
	 * Great-circle distance by the haversine formula, which stays exact for points close together
	 * as well as far apart.
	 */
	@Override
	public double getLongDistance(double lat1, double lng1, double lat2, double lng2) {
		double sinLat = Math.sin(Math.toRadians(lat2 - lat1) / 2);
		double sinLng = Math.sin(Math.toRadians(lng2 - lng1) / 2);
		double a = sinLat * sinLat
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * sinLng * sinLng;
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	/**
	 * Flat (equirectangular) approximation, good for points a few kilometres apart.
	 */
	@Override
	public double getShortDistance(double lat1, double lng1, double lat2, double lng2) {
		double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		double y = Math.toRadians(lat2 - lat1);
		return EARTH_RADIUS * Math.sqrt(x * x + y * y);
	}

	/**
	 * Distance on the WGS84 ellipsoid, computed by the platform.
	 */
	@Override
	public double getAccurancyDistance(double lat1, double lng1, double lat2, double lng2) {
		float[] results = new float[1];
		Location.distanceBetween(lat1, lng1, lat2, lng2, results);
		return results[0] / 1000.0;
	}

	/**
	 * Speed in km/h and duration in hours give kilometres.
	 */
	@Override
	public double getDistanceBySpeed(double speed, double duration) {
		return speed * duration;
	}
}
