package cn.syvitra.driver.listeners;

import cn.syvitra.driver.dialog.AddDriverHomeAddressDialog;

/**
 * 添加地址监听
 */
public interface AddAddressListener {

    /**
     * 取消添加地址信息
     */
    void onCancelAddAddress(AddDriverHomeAddressDialog addDriverHomeAddressDialog);

    /**
     * 确定添加地址信息
     */
    void onSureAddAddress(AddDriverHomeAddressDialog addDriverHomeAddressDialog);
}
