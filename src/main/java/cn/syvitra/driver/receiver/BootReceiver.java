/*
 * Starts MainActivity when the boot-completed broadcast arrives, and only logs for any other
 * action. The static start helper can also be called directly with any Context.
 */
package cn.syvitra.driver.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.syvitra.driver.activities.MainActivity;

public class BootReceiver extends BroadcastReceiver {

    //在它的内部设置接收的广播类型常量
    private String startingUp = "android.intent.action.BOOT_COMPLETED";


    /**
     * 当连接有广播事件的时候这方法就执行了，这里判断是否有开机广播
     *
     * @param context 可以设置的上下文
     * @param intent  可以设置意图
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("cyz", "创业者出行OnReceiver");

        // equals is called on the intent's action, so this receiver expects every broadcast it
        // gets to carry a non-null action.
        if (intent.getAction().equals(startingUp)) {
            Log.v("cyz", "创业者出行收到开机广播了");

            start(context);
        }
    }

    /**
     * 开启主界面
     *
     * @param context
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);// 创建Intent对象
        // 从广播接收器启动Activity需要新任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);// 启动MainActivity

    }
}
