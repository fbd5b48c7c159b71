/*
 * Holds one recorded position of a trip together with its running distance, two timestamps and
 * fare settings. DistanceInfoDao maps each field to a same-named milestone column and back. Aside
 * from the two constructors, it is plain getters and setters with no checks.
 */
package cn.syvitra.driver.distance.model;

import java.io.Serializable;

public class DistanceInfo implements Serializable{
	
	/**
	 * Fixed so serialized objects stay readable while the field layout is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Row id assigned by SQLite; stays 0 on a new object until it is read back from the database.
	 */
	private int id;
	private float distance;/* 总公里数*/
	private double longitude;
	private double latitude;
	/**
	 * The update method rewrites currentTime on every row, while beginTime is only set on insert.
	 */
	private long currentTime;
	private long beginTime;
	
	/**
	 * Per-minute and per-km rates, written once on insert like the start-step values.
	 */
	private float perMinutePrice;
	private float perKmPrice;
	
	private float longPrice;/*长续航价格*/
	private float longKm;/* 长续航公里数 */
	
	/**
	 * Start-step price and kilometres, stored in the startSteptPrice and startSteptKm columns.
	 */
	private float startSteptPrice;
	private float startSteptKm;
	private float realCost;/* 该项用于实时计算*/
	
	public DistanceInfo() {
		super();
	}

	/**
	 * Sets every field except longPrice and longKm, which stay 0 until their setters run; the
	 * parameter order puts beginTime before currentTime.
	 */
	public DistanceInfo(int id, float distance, double longitude,
			double latitude, long beginTime, long currentTime,
			float perMinutePrice, float perKmPrice, float startSteptPrice,
			float startSteptKm, float realCost) {
		super();
		this.id = id;
		this.distance = distance;
		this.longitude = longitude;
		this.latitude = latitude;
		this.beginTime = beginTime;
		this.currentTime = currentTime;
		this.perMinutePrice = perMinutePrice;
		this.perKmPrice = perKmPrice;
		this.startSteptPrice = startSteptPrice;
		this.startSteptKm = startSteptKm;
		this.realCost = realCost;
	}
	
	
	public float getLongPrice() {
		return longPrice;
	}

	public void setLongPrice(float longPrice) {
		this.longPrice = longPrice;
	}

	public float getLongKm() {
		return longKm;
	}

	public void setLongKm(float longKm) {
		this.longKm = longKm;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public float getPerMinutePrice() {
		return perMinutePrice;
	}

	public void setPerMinutePrice(float perMinutePrice) {
		this.perMinutePrice = perMinutePrice;
	}

	public float getPerKmPrice() {
		return perKmPrice;
	}

	public void setPerKmPrice(float perKmPrice) {
		this.perKmPrice = perKmPrice;
	}

	public float getStartSteptPrice() {
		return startSteptPrice;
	}

	public void setStartSteptPrice(float startSteptPrice) {
		this.startSteptPrice = startSteptPrice;
	}

	public float getStartSteptKm() {
		return startSteptKm;
	}

	public void setStartSteptKm(float startSteptKm) {
		this.startSteptKm = startSteptKm;
	}

	public float getRealCost() {
		return realCost;
	}

	public void setRealCost(float realCost) {
		this.realCost = realCost;
	}
	
}
