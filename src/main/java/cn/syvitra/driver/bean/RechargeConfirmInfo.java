package cn.syvitra.driver.bean;

/**
 * The customer found for a recharge: customerSex "1" is male; walletAccountBalance in yuan.
 */
public class RechargeConfirmInfo {

    /** 乘客id */
    private String customerId;

    /** 乘客姓名 */
    private String customerName;

    /** 乘客性别 */
    private String customerSex;

    /** 钱包余额 */
    private double walletAccountBalance;

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerSex() {
        return customerSex;
    }

    public double getWalletAccountBalance() {
        return walletAccountBalance;
    }
}
