/*
 * Describes one plugin's name, path, version, URL and enabled flag; three static fields are shared
 * by all instances.
 */
package app.system.config;

public class PluginConfigInfo {
    public static String pluginName;
    public static String pluginDesc;
    public static String pluginVersion;
    public String name = null;
    public String path = null;
    public String version = null;
    public String url = null;
    public Boolean enabled = false;
}
