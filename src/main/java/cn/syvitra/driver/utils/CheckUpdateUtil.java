/*
 * Shows an app update prompt from server version info. An isForceUpdate value of exactly 1 opens
 * ForceUpdateDialog. Any other value opens UpdateDialog with a progress bar. Both dialogs get the
 * same storage path, file name, size, release time, title, version name, description and download
 * URL through a fluent chain, and show() comes last.
 */
package cn.syvitra.driver.utils;

import android.app.Activity;

import cn.syvitra.driver.bean.AppVersionInfo;
import cn.syvitra.driver.checkupdate.dialog.ForceUpdateDialog;
import cn.syvitra.driver.checkupdate.dialog.UpdateDialog;
import cn.syvitra.driver.constants.AppConstans;

public class CheckUpdateUtil {

    public static void showUpdateDialog(Activity activity, AppVersionInfo appVersionInfo) {
        int isForceUpdate = appVersionInfo.getIsForceUpdate();
        if (1 == isForceUpdate) {
            //如果强制更新
            ForceUpdateDialog dialog = new ForceUpdateDialog(activity);
            dialog.setFilePath(AppConstans.FILE_PATH)//设置文件储存路径
                    .setFileName(AppConstans.FILE_NAME)//设置文件名
                    .setAppSize(appVersionInfo.getAppSize())//设置文件大小
                    .setReleaseTime(appVersionInfo.getAppReleaseTime())//设置文件发布时间
                    .setTitle(appVersionInfo.getAppName() + "有更新啦")//设置标题
                    .setVersionName(appVersionInfo.getAppVersionName())//设置对话框显示的版本号
                    .setUpdateDesc(appVersionInfo.getAppUpdateDesc())//设置更新文件说明
                    .setDownloadUrl(appVersionInfo.getAppUrl())//设置文件下载地址
                    .show();
        } else {
            //可忽略更新
            UpdateDialog dialog = new UpdateDialog(activity);
            dialog.setFilePath(AppConstans.FILE_PATH)//设置文件储存路径
                    .setFileName(AppConstans.FILE_NAME)//设置文件名
                    .setAppSize(appVersionInfo.getAppSize())//设置文件大小
                    .setReleaseTime(appVersionInfo.getAppReleaseTime())//设置文件发布时间
                    .setTitle(appVersionInfo.getAppName() + "有更新啦")//设置标题
                    .setVersionName(appVersionInfo.getAppVersionName())//设置对话框显示的版本号
                    .setUpdateDesc(appVersionInfo.getAppUpdateDesc())//设置更新文件说明
                    .setDownloadUrl(appVersionInfo.getAppUrl())//设置文件下载地址
                    .setShowProgress(true)//显示进度条
                    .show();
        }
    }
}
