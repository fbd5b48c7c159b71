/*
 * Callback pair for intercity orders: implementers receive the affected IntercityCustomerOrder
 * through one method on acceptance and the other on refusal.
 */
package cn.syvitra.driver.listeners;

import cn.syvitra.driver.bean.IntercityCustomerOrder;

public interface InterCarConfirmOrRefuseOrderListener {
    /**
     * 确认接单监听
     *
     * @param intercityCustomerOrder
     */
    void onConfirmInterCarOrder(IntercityCustomerOrder intercityCustomerOrder);

    /**
     * 拒绝接单监听
     *
     * @param intercityCustomerOrder
     */
    void onRefuseInterCarOrder(IntercityCustomerOrder intercityCustomerOrder);
}
