/*
 * Holds two strings for a wallet recharge bonus, the rate text and its remark; both stay null
 * until set, and nothing here parses or checks either value.
 */
package cn.syvitra.driver.bean;

public class ChargeCommentInfo {
	/** 充多少送多少 */
	private String walletRechargeDiscountRate;

	/** 充多少送多少备注 */
	private String walletRechargeDiscountRateRemark;

	public String getWalletRechargeDiscountRate() {
		return walletRechargeDiscountRate;
	}

	public void setWalletRechargeDiscountRate(
			String walletRechargeDiscountRate) {
		this.walletRechargeDiscountRate = walletRechargeDiscountRate;
	}

	public String getWalletRechargeDiscountRateRemark() {
		return walletRechargeDiscountRateRemark;
	}

	public void setWalletRechargeDiscountRateRemark(
			String walletRechargeDiscountRateRemark) {
		this.walletRechargeDiscountRateRemark = walletRechargeDiscountRateRemark;
	}
}
