/*
 * Keeps a process-wide plugin registry in static fields and persists plugin configuration text to
 * a per-channel JSON file. init records the channel and resets the registry to built-in defaults;
 * call it before saveConfig, otherwise the file name reads "null" for the channel. saveConfig
 * writes only non-empty text that differs from the last text it wrote successfully.
 */
package app.plugin;

import android.content.Context;
import android.text.TextUtils;

import app.plugin.model.PluginItem;

import com.ali.telescope.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PluginManager {
    /**
     * Name list consulted by hasPlugin; it is filled separately from the plugins map.
     */
    private static ArrayList<String> pluginNames = new ArrayList<String>();
    private static Map<String, PluginItem> plugins = new HashMap<String, PluginItem>();
    private static String channel;
    public static String configVersion;
    private static String cachedConfig = "";

    private static File getConfigFile(Context context) {
        String dirPath = FileUtils.getDirPath(context, "config");
        File configDir = new File(dirPath);
        if (!configDir.exists()) {
            configDir.mkdir();
        }
        String fileName = String.format("plugin_config_%s.json", channel);
        File file = new File(configDir, fileName);
        return file;
    }

    public static Map<String, PluginItem> getPlugins() {
        return plugins;
    }

    private static void initDefaultPlugins() {
        // Clearing first keeps repeated init calls from adding duplicate names to the list.
        clearPlugins();
        // Only this name goes into pluginNames, so after init hasPlugin is true for
        // "CrashReportPlugin" alone while the map holds six entries.
        pluginNames.add("CrashReportPlugin");
        plugins.put("CrashReportPlugin", new PluginItem("CrashReportPlugin", false));
        plugins.put("CpuPlugin", new PluginItem("CpuPlugin", true));
        plugins.put("MemoryPlugin", new PluginItem("MemoryPlugin", true));
        plugins.put("AppEventDetectPlugin", new PluginItem("AppEventDetectPlugin", true));
        plugins.put("StartPrefPlugin", new PluginItem("StartPrefPlugin", true));
        plugins.put("UploadPlugin", new PluginItem("UploadPlugin", true));
        configVersion = "10";
    }

    public static void init(Context context, String channel) {
        PluginManager.channel = channel;
        initDefaultPlugins();
    }

    public static void saveConfig(String config, Context context) {
        if (TextUtils.isEmpty(config) || config.equals(cachedConfig)) {
            return;
        }

        File file = getConfigFile(context);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        synchronized (cachedConfig) {
            try {
                FileUtils.writeFile(file, config, Charset.forName("utf-8"));
                // Updated only after the write succeeds, so a failed write lets the same text be
                // written again on the next call.
                cachedConfig = config;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean hasPlugin(String pluginName) {
        return pluginNames.contains(pluginName);
    }

    public static void clearPlugins() {
        plugins.clear();
        pluginNames.clear();
    }
}
