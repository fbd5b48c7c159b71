/*
 * Exits the whole application through the shared AppManager instance as soon as any broadcast
 * reaches this receiver.
 */
package cn.syvitra.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.syvitra.driver.utils.AppManager;

/**
 * desc：接收到广播后结束应用
 */

public class KillApplicationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppManager.getAppManager().AppExit(context);
    }
}
