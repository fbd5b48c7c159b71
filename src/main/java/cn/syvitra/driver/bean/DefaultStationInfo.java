/*
 * Groups a list of StationInfo entries with one SiteLine giving begin address, end address and
 * cost, all as strings; the list starts empty rather than null.
 */
package cn.syvitra.driver.bean;

import java.util.ArrayList;
import java.util.List;

public class DefaultStationInfo {
	private List<StationInfo> siteList = new ArrayList<StationInfo>();

	private SiteLine siteLine;

	public List<StationInfo> getSiteList() {
		return siteList;
	}

	public void setSiteList(List<StationInfo> siteList) {
		this.siteList = siteList;
	}

	public SiteLine getSiteLine() {
		return siteLine;
	}

	public void setSiteLine(SiteLine siteLine) {
		this.siteLine = siteLine;
	}

	/**
	 * SiteLine is a non-static inner class, so creating one with new needs an enclosing
	 * DefaultStationInfo, as in info.new SiteLine().
	 */
	public class SiteLine {
		private String endAdd;

		private String beginAdd;

		private String cost;

		public String getEndAdd() {
			return endAdd;
		}

		public void setEndAdd(String endAdd) {
			this.endAdd = endAdd;
		}

		public String getBeginAdd() {
			return beginAdd;
		}

		public void setBeginAdd(String beginAdd) {
			this.beginAdd = beginAdd;
		}

		public String getCost() {
			return cost;
		}

		public void setCost(String cost) {
			this.cost = cost;
		}
	}
}
