/*
 * A mutable latitude/longitude pair whose public fields start at 0.0.
 */
package cn.syvitra.driver.distance.model;

public class GpsLocation {
	
	public double lat = 0.0;
	
	public double lng = 0.0;
	
}
