package cn.syvitra.driver.listeners;

import cn.syvitra.driver.views.AddProcessDialog;

public interface AddProcessListener {

    /**
     * 确认添加途经点
     *
     * @param addProcessDialog 对话框对象
     */
    void confirmAddProcess(AddProcessDialog addProcessDialog);

    /**
     * 取消添加途经点
     *
     * @param addProcessDialog 对话框对象
     */
    void unConfirmAddProcess(AddProcessDialog addProcessDialog);

}
