/*
 * Serializable value object describing one app release: id, name, release time, size, type, update
 * notes, download URL, numeric version code, version name and a force-update flag. It holds no
 * logic beyond plain getters and setters, and toString renders each of the ten fields in one line.
 */
package cn.syvitra.driver.bean;

import java.io.Serializable;

public class AppVersionInfo implements Serializable {
    /**
     * Pinning the serial version to 1L stops the JVM from deriving one from the class shape, so
     * adding a field alone does not make earlier serialized instances fail to load; the new field
     * simply reads back as its default.
     */
    private static final long serialVersionUID = 1L;

    /**
     App版本信息id
     */
    private String appVersionInfoId;
    /**
     * app名称
     */
    private String appName;
    /**
     app发布时间
     */
    private String appReleaseTime;
    /**
     * app大小
     */
    private float appSize;
    /**
     app类型
     */
    private String appType;
    /**
     app更新说明
     */
    private String appUpdateDesc;
    /**
     app下载路径
     */
    private String appUrl;
    /**
     * app版本号
     */
    private int appVersionCode;
    /**
     * app版本名称
     */
    private String appVersionName;
    /**
     * 是否强制更新
     */
    private int isForceUpdate;


    public String getAppVersionInfoId() {
        return appVersionInfoId;
    }

    public void setAppVersionInfoId(String appVersionInfoId) {
        this.appVersionInfoId = appVersionInfoId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppReleaseTime() {
        return appReleaseTime;
    }

    public void setAppReleaseTime(String appReleaseTime) {
        this.appReleaseTime = appReleaseTime;
    }

    /**
     * Size is a bare float with no unit recorded here; if never set it reads back as 0.0.
     */
    public float getAppSize() {
        return appSize;
    }

    public void setAppSize(float appSize) {
        this.appSize = appSize;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppUpdateDesc() {
        return appUpdateDesc;
    }

    public void setAppUpdateDesc(String appUpdateDesc) {
        this.appUpdateDesc = appUpdateDesc;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    /**
     * The force-update flag is an int rather than a boolean, so it defaults to 0 and the meaning
     * of each value is left to callers.
     */
    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(int isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while numbers are not; a null name prints as
        // appName='null', and a size of 12.5 prints as appSize=12.5.
        return "AppVersionInfo{" +
                "appVersionInfoId='" + appVersionInfoId + '\'' +
                ", appName='" + appName + '\'' +
                ", appReleaseTime='" + appReleaseTime + '\'' +
                ", appSize=" + appSize +
                ", appType='" + appType + '\'' +
                ", appUpdateDesc='" + appUpdateDesc + '\'' +
                ", appUrl='" + appUrl + '\'' +
                ", appVersionCode=" + appVersionCode +
                ", appVersionName='" + appVersionName + '\'' +
                ", isForceUpdate=" + isForceUpdate +
                '}';
    }
}
