package com.norreren.calendar.entity;

/**
 * What the month grid shows on one day: a short description and a rest mark (1 or 2, drawn in
 * two colours). month is 1 to 12.
 */
public class CalendarInfo {
	private int year;
	private int month;
	private int day;
	private String des;
	private int rest;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getRest() {
		return rest;
	}

	public void setRest(int rest) {
		this.rest = rest;
	}
}
