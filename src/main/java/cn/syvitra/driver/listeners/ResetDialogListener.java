package cn.syvitra.driver.listeners;

import cn.syvitra.driver.views.ResetDialog;

/**
 * 获取提交密码监听
 */
public interface ResetDialogListener {

    /**
     * 提交密码修改
     *
     * @param resetDialog 对话框对象
     */
    void resetMessageListener(ResetDialog resetDialog);

    /**
     * 取消修改对话框
     *
     * @param resetDialog 对话框对象
     */
    void cancelDialogListener(ResetDialog resetDialog);
}
