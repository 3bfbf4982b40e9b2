// Stand-in for Tencent Bugly's CrashReport: no crash server here. It keeps the app id, the
// strategy and the user id it was given; nothing is reported.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private static Context context;
    private static String appId;
    private static boolean debug;
    private static UserStrategy strategy;
    private static String userId;

    /**
     * Bugly installs its crash handler here; this stub only stores its arguments, so crashes reach
     * whatever uncaught-exception handler is already set.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        CrashReport.context = context;
        CrashReport.appId = appId;
        CrashReport.debug = isDebug;
        CrashReport.strategy = strategy;
    }

    public static void setUserId(String userId) {
        CrashReport.userId = userId;
    }

    public static String getUserId() {
        return userId;
    }

    public static class UserStrategy {
        private final Context context;
        private String appVersion;
        private String appPackageName;
        private long appReportDelay;
        private String deviceID;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getAppPackageName() {
            return appPackageName;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public long getAppReportDelay() {
            return appReportDelay;
        }

        public void setAppReportDelay(long appReportDelay) {
            this.appReportDelay = appReportDelay;
        }

        public String getDeviceID() {
            return deviceID;
        }

        public void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }
    }
}
