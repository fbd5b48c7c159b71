/*
 * Plain holder for one leave request record: its id, apply state, application time, cancellation
 * time and remark, the requested date and the reason. Every value is kept as a String with no
 * parsing, and unlike CarType it is not Parcelable, so it cannot go into a Parcel as is.
 */
package cn.syvitra.driver.bean;

public class CheckLeaveRecord {

	/** 请假申请id */
	private String driverLeaveId;

	/** 请假申请状态 */
	private String driverLeaveApplyState;

	/** 申请时间 */
	private String applicationTime;

	/** 取消申请时间 */
	private String cancelApplicationTime;

	/** 取消申请备注 */
	private String cancelApplicationReasion;

	/** 请假日期 */
	private String scheduleDate;
	
	/** 请假原因 */
	private String driverLeaveReason;
	
	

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

	public String getCancelApplicationTime() {
		return cancelApplicationTime;
	}

	public void setCancelApplicationTime(String cancelApplicationTime) {
		this.cancelApplicationTime = cancelApplicationTime;
	}

	/**
	 * Getter and setter keep the field's spelling, so the bean property name is exactly
	 * cancelApplicationReasion.
	 */
	public String getCancelApplicationReasion() {
		return cancelApplicationReasion;
	}

	public void setCancelApplicationReasion(String cancelApplicationReasion) {
		this.cancelApplicationReasion = cancelApplicationReasion;
	}

	/**
	 * The leave date stays a String; any date comparison needs parsing by the caller.
	 */
	public String getScheduleDate() {
		return scheduleDate;
	}

	public void setScheduleDate(String scheduleDate) {
		this.scheduleDate = scheduleDate;
	}


	public String getDriverLeaveReason() {
		return driverLeaveReason;
	}

	public void setDriverLeaveReason(String driverLeaveReason) {
		this.driverLeaveReason = driverLeaveReason;
	}



}
