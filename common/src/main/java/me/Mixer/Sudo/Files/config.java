package me.Mixer.Sudo.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's own config.yml: hands on to the plug-in's getConfig() and reloadConfig().
 */
public class config {
    private final JavaPlugin plugin;

    public config(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public YamlConfiguration getConfig() {
        return plugin.getConfig();
    }

    public void reloadConfig() {
        plugin.reloadConfig();
    }
}
