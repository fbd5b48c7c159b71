/*
 * Holds two float amounts, expectCost and orderCustomerWalletMoney. No relation between them is
 * enforced, and both read 0.0 until set.
 */
package cn.syvitra.driver.bean;

public class PushRealcostInfo {
    private float expectCost;
    private float orderCustomerWalletMoney;

    public float getExpectCost() {
        return expectCost;
    }

    public void setExpectCost(float expectCost) {
        this.expectCost = expectCost;
    }

    public float getOrderCustomerWalletMoney() {
        return orderCustomerWalletMoney;
    }

    public void setOrderCustomerWalletMoney(float orderCustomerWalletMoney) {
        this.orderCustomerWalletMoney = orderCustomerWalletMoney;
    }
}
