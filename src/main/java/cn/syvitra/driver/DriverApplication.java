/*
 * Runs once per process start, before any activity, so network, image and toast calls later find
 * their libraries ready.
 */
package cn.syvitra.driver;

import android.app.Application;

import com.renrilio.toast.ToastUitl;

import org.xutils.x;

/**
 * 应用入口：进程启动时只做一次的初始化
 */
public class DriverApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils 的网络请求和图片加载都要先初始化
        x.Ext.init(this);
        // ToastUitl.show 不带 Context，这里交给它应用的 Context
        ToastUitl.init(this);
    }
}
