/*
 * Shows an update prompt built in code, fills it from the setter values just before it appears,
 * and runs the APK download and install from its update button. The setters only store fields, so
 * they must be called before show; filePath, fileName and downloadUrl go unchanged to
 * HttpRequest.download. The update button checks downloadedFile first and then downloading: a
 * finished file goes straight to install, a tap during a download is ignored, and otherwise a
 * download starts. Download callbacks arrive on the main thread and update the same progress bar
 * and button the layout created, then hand the file to install, which starts the system installer.
 */
package cn.syvitra.driver.checkupdate.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.syvitra.driver.activities.StartActivity;
import cn.syvitra.driver.checkupdate.callback.DownloadCallback;
import cn.syvitra.driver.checkupdate.http.HttpRequest;

import com.flyco.dialog.widget.base.BaseDialog;

import java.io.File;

/**
 * Update dialog that can be declined. The update button downloads the APK to filePath/fileName
 * through HttpRequest and then opens the installer. With setShowProgress(true) the dialog stays
 * with a progress bar; otherwise it closes and the download goes on behind it.
 */
public class UpdateDialog extends BaseDialog {

    /**
     * Used for the toasts, the install intent and the FileProvider lookup, and checked for
     * StartActivity when the user declines.
     */
    private Activity mActivity;

    private String filePath;
    private String fileName;
    /**
     * Printed through string concatenation, so 12.5f shows as 12.5M and 12f as 12.0M.
     */
    private float appSize;
    private String releaseTime;
    private String title;
    private String versionName;
    private String updateDesc;
    private String downloadUrl;

    private TextView titleView;
    private TextView infoView;
    private TextView descView;
    private ProgressBar progressBar;
    private TextView updateButton;

    /**
     * Defaults to false, so without setShowProgress a tap closes the dialog and the download runs
     * unseen.
     */
    private boolean showProgress;
    /** false for the forced update: no decline button, and the dialog stays after the download. */
    boolean declinable = true;

    private TextView declineButton;
    /**
     * Set only by a successful download; once it is non-null, the update button reinstalls this
     * file instead of downloading again.
     */
    private File downloadedFile;
    /**
     * True from download() until a success or failure callback, so the button listener ignores
     * taps and no second download starts meanwhile.
     */
    private boolean downloading;

    public UpdateDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    public UpdateDialog setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public UpdateDialog setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * Size in MB, as the server gives it.
     */
    public UpdateDialog setAppSize(float appSize) {
        this.appSize = appSize;
        return this;
    }

    public UpdateDialog setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
        return this;
    }

    public UpdateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public UpdateDialog setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public UpdateDialog setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
        return this;
    }

    public UpdateDialog setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    /**
     * true keeps the dialog open with a progress bar while the APK downloads.
     */
    public UpdateDialog setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    @Override
    public View onCreateView() {
        // A white rounded column holding the title, info, description, a hidden progress bar, the
        // update button and, when declinable, the decline button.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp2px(20), dp2px(16), dp2px(20), dp2px(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp2px(5));
        root.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);

        infoView = new TextView(context);
        infoView.setTextSize(14);
        infoView.setTextColor(Color.DKGRAY);
        infoView.setPadding(0, dp2px(12), 0, dp2px(8));
        root.addView(infoView);

        descView = new TextView(context);
        descView.setTextSize(14);
        descView.setTextColor(Color.DKGRAY);
        root.addView(descView);

        // Horizontal style with max 100, so onProgress can pass a whole percent; it stays GONE
        // until a download with showProgress makes it visible.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressParams.topMargin = dp2px(12);
        root.addView(progressBar, progressParams);

        updateButton = new TextView(context);
        updateButton.setText("立即更新");
        updateButton.setTextSize(16);
        updateButton.setTextColor(Color.WHITE);
        updateButton.setGravity(Gravity.CENTER);
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setColor(Color.parseColor("#1E88E5"));
        buttonBackground.setCornerRadius(dp2px(4));
        updateButton.setBackground(buttonBackground);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp2px(44));
        buttonParams.topMargin = dp2px(16);
        root.addView(updateButton, buttonParams);

        // declinable is read only here, when the view is built, so it must be set before the
        // dialog creates its view.
        if (declinable) {
            declineButton = new TextView(context);
            declineButton.setText("以后再说");
            declineButton.setTextSize(16);
            declineButton.setTextColor(Color.GRAY);
            declineButton.setGravity(Gravity.CENTER);
            root.addView(declineButton, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dp2px(44)));
            declineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // Declining goes on with the start the update check held back.
                    if (mActivity instanceof StartActivity) {
                        ((StartActivity) mActivity).initData();
                    }
                }
            });
        }

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A finished file wins over the downloading flag, so a tap after success reopens
                // the installer; a tap during a download does nothing.
                if (downloadedFile != null) {
                    install(downloadedFile);
                } else if (!downloading) {
                    download();
                }
            }
        });
        return root;
    }

    @Override
    public boolean setUiBeforShow() {
        // Filled from the setters before each show; an unset versionName or releaseTime appears as
        // the text null because it is concatenated.
        titleView.setText(title);
        infoView.setText("版本: " + versionName + "\n大小: " + appSize + "M\n发布时间: " + releaseTime);
        descView.setText(updateDesc);
        return false;
    }

    private void download() {
        // Set first so that further taps are ignored until a callback clears it.
        downloading = true;
        // Without showProgress the dialog closes at once, but the views below are still updated
        // while hidden.
        if (!showProgress) {
            Toast.makeText(mActivity, "正在后台下载新版本", Toast.LENGTH_SHORT).show();
            dismiss();
        }
        updateButton.setText("正在下载...");
        progressBar.setProgress(0);
        progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        // HttpRequest posts these callbacks through a main-looper handler, so they can touch the
        // views directly.
        HttpRequest.download(downloadUrl, filePath, fileName, new DownloadCallback() {
            @Override
            public void onDownloadSuccess(File targetFile) {
                downloading = false;
                // Stored before install, so if the installer is left, the button, now labelled for
                // install, reopens it with this file.
                downloadedFile = targetFile;
                progressBar.setProgress(100);
                updateButton.setText("立即安装");
                install(targetFile);
                // A declinable dialog closes after handing off to the installer; the forced one
                // stays open with its install button.
                if (declinable) {
                    dismiss();
                }
            }

            @Override
            public void onProgress(long length, long progress) {
                // With no size from the server, length is -1 and no percent can be formed, so the
                // bar and label stay as they were. Example: progress 3145728 of length 10485760
                // gives 314572800 / 10485760 = 30 percent, from long division before the cast.
                if (length > 0) {
                    int percent = (int) (progress * 100 / length);
                    progressBar.setProgress(percent);
                    updateButton.setText("正在下载 " + percent + "%");
                }
            }

            @Override
            public void onDownloadFailure(String message) {
                // Clearing downloading while downloadedFile is still null lets the next tap start
                // a fresh download.
                downloading = false;
                progressBar.setVisibility(View.GONE);
                updateButton.setText("重新下载");
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * From Android 7 a file is handed to the installer through the app's FileProvider
     * (authority: package name + ".fileprovider").
     */
    private void install(File apk) {
        // ACTION_VIEW with the APK MIME type opens the system package installer.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared with this suffix, or getUriForFile
            // throws IllegalArgumentException; the read grant lets the installer open the content
            // URI.
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
    }
}
