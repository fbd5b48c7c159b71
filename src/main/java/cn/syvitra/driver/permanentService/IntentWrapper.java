package cn.syvitra.driver.permanentService;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * A system settings screen that lets this app keep its background services running, together
 * with the words that ask the user to allow it there.
 */
public class IntentWrapper {

    private Intent intent;
    private String title;
    private String message;

    private IntentWrapper(Intent intent, String title, String message) {
        this.intent = intent;
        this.title = title;
        this.message = message;
    }

    /**
     * Finds the settings this app still needs for "reason" and asks the user about each one in a
     * dialog that opens its screen. Returns the settings found; empty when nothing is left to
     * allow on this device.
     */
    public static List<IntentWrapper> whiteListMatters(final Activity activity, String reason) {
        List<IntentWrapper> matters = new ArrayList<>();
        String packageName = activity.getPackageName();
        // 电池优化白名单
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) activity.getSystemService(Activity.POWER_SERVICE);
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + packageName));
            // Listed only while the app is not yet on the whitelist.
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                matters.add(new IntentWrapper(intent, "忽略电池优化",
                        "为了保证" + reason + "，请在接下来的界面中允许本应用忽略电池优化。"));
            }
        }
        for (final IntentWrapper wrapper : matters) {
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(wrapper.title)
                    .setMessage(wrapper.message)
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(wrapper.intent);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
        return matters;
    }
}
