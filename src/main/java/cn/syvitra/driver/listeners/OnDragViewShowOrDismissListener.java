package cn.syvitra.driver.listeners;

import android.view.ViewGroup;

/**
 * 拖动视图的显示与隐藏监听
 */

public interface OnDragViewShowOrDismissListener {
    /**
     * 拖动视图显示
     * @param dragView
     */
    void onDragViewShow(ViewGroup dragView);

    /**
     * 拖动视图隐藏
     * @param dragView
     */
    void onDragViewDismiss(ViewGroup dragView);
}
