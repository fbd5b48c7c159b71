/*
 * Declares distance calculations between two latitude/longitude points in several variants, plus a
 * distance derived from a speed and a duration.
 */
package cn.syvitra.driver.distance.impl;

public interface DistanceComputeInterface {
	
	double getDistance(double lat1, double lng1, double lat2, double lng2);
	
	double getLongDistance(double lat1, double lng1, double lat2, double lng2);
	
	double getShortDistance(double lat1, double lng1, double lat2, double lng2);
	
	double getAccurancyDistance(double lat1, double lng1, double lat2, double lng2);
	
	double getDistanceBySpeed(double speed, double duration);
	
}
