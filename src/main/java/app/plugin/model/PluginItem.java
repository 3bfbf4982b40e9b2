package app.plugin.model;

/**
 * One entry of the plugin table: the plugin's name and whether it is switched on.
 */
public class PluginItem {
    public String name;
    public boolean enabled;

    /**
     * Both values are stored as given; name is not checked and may be null.
     */
    public PluginItem(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
