/*
 * Holds process-wide configuration in static fields that other code reads directly. The fields
 * stay null (debugMode false) until init runs, so init must be called before any reader.
 */
package app.system;

import android.text.TextUtils;

import app.system.config.PluginConfigInfo;

import java.util.ArrayList;

/**
 * 系统框架基础信息配置.
 */
public class AppConfig {

    public static String appKey;
    public static String appSecret;
    public static String channel;
    public static Boolean debugMode = false;
    public static String appVersion;

    public static String extraA = null;
    public static String extraB = null;
    public static String extraC = null;

    public static ArrayList<String> extraList = new ArrayList<>();

    public static void init(PluginConfigInfo info) {
        // A null or empty info.name throws before any field is assigned, so a failed call leaves
        // the earlier values in place.
        if (TextUtils.isEmpty(info.name))
            throw new RuntimeException("AppParam Error : appKey is necessary!");

        // The fields are filled in this order: name to appKey, path to appSecret, version to
        // channel, enabled to debugMode, url to appVersion.
        appKey = info.name;
        appSecret = info.path;
        channel = info.version;
        debugMode = info.enabled;
        appVersion = info.url;

        // These three are copied from static fields of PluginConfigInfo, not from the info
        // argument.
        extraA = PluginConfigInfo.pluginName;
        extraB = PluginConfigInfo.pluginVersion;
        extraC = PluginConfigInfo.pluginDesc;
    }
}
