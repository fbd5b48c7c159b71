/*
 * Holds a short form of a leave request: id, apply state, application time and requested date, all
 * as strings. The four fields share names and accessors with CheckLeaveRecord, which adds the
 * cancellation time and remark and the reason.
 */
package cn.syvitra.driver.bean;

public class DriverLeaveDetail {
	/** 请假申请id */
	private String driverLeaveId;

	/** 请假申请状态 */
	private String driverLeaveApplyState;

	/** 申请时间 */
	private String applicationTime;

	/** 请假日期 */
	private String scheduleDate;

	public String getDriverLeaveId() {
		return driverLeaveId;
	}

	public void setDriverLeaveId(String driverLeaveId) {
		this.driverLeaveId = driverLeaveId;
	}

	public String getDriverLeaveApplyState() {
		return driverLeaveApplyState;
	}

	public void setDriverLeaveApplyState(String driverLeaveApplyState) {
		this.driverLeaveApplyState = driverLeaveApplyState;
	}

	public String getApplicationTime() {
		return applicationTime;
	}

	public void setApplicationTime(String applicationTime) {
		this.applicationTime = applicationTime;
	}

	public String getScheduleDate() {
		return scheduleDate;
	}

	public void setScheduleDate(String scheduleDate) {
		this.scheduleDate = scheduleDate;
	}
}
