package cn.syvitra.driver.bean;

/**
 * Plain holder for a cancelled-order notice. Nothing is checked, so any of the four fields may be
 * null.
 */
public class CancelOrderNotificationInfo {

	/** 订单类型 */
	private String orderType;
	/** 订单起始地址 */
	private String orderStartAddress;
	/** 订单目的地址*/
	private String orderEndAddress;
	/** 订单取消原因*/
	private String orderCancelReason;
	
	/**
	 * Leaves all fields null, to be filled through the setters.
	 */
	public CancelOrderNotificationInfo() {
		super();
	}
	
	/**
	 * All four parameters are Strings, so swapped arguments, such as start and end address, still
	 * compile.
	 */
	public CancelOrderNotificationInfo(String orderType,
			String orderStartAddress, String orderEndAddress,
			String orderCancelReason) {
		super();
		this.orderType = orderType;
		this.orderStartAddress = orderStartAddress;
		this.orderEndAddress = orderEndAddress;
		this.orderCancelReason = orderCancelReason;
	}

	/**
	 * @return the orderType
	 */
	public String getOrderType() {
		return orderType;
	}

	/**
	 * @param orderType the orderType to set
	 */
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	/**
	 * @return the orderStartAddress
	 */
	public String getOrderStartAddress() {
		return orderStartAddress;
	}

	/**
	 * @param orderStartAddress the orderStartAddress to set
	 */
	public void setOrderStartAddress(String orderStartAddress) {
		this.orderStartAddress = orderStartAddress;
	}

	/**
	 * @return the orderEndAddress
	 */
	public String getOrderEndAddress() {
		return orderEndAddress;
	}

	/**
	 * @param orderEndAddress the orderEndAddress to set
	 */
	public void setOrderEndAddress(String orderEndAddress) {
		this.orderEndAddress = orderEndAddress;
	}

	/**
	 * @return the orderCancelReason
	 */
	public String getOrderCancelReason() {
		return orderCancelReason;
	}

	/**
	 * @param orderCancelReason the orderCancelReason to set
	 */
	public void setOrderCancelReason(String orderCancelReason) {
		this.orderCancelReason = orderCancelReason;
	}
	
}
