// Stand-in for PlaceholderAPI's plug-in class, so that getPlugin("PlaceholderAPI") finds it when its jar is loaded.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
}
