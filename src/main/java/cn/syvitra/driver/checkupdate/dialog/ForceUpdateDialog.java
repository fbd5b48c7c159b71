package cn.syvitra.driver.checkupdate.dialog;

import android.app.Activity;

/**
 * Update dialog that cannot be skipped: no decline button, and back or a tap outside does not
 * close it. The button downloads the APK to filePath/fileName with a progress bar and then opens
 * the installer; after a failure it offers to try again.
 */
public class ForceUpdateDialog extends UpdateDialog {

    public ForceUpdateDialog(Activity activity) {
        super(activity);
        declinable = false;
        setShowProgress(true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
