/*
 * Plugin entry point. onEnable registers the three command executors, the join listener, tab
 * completion for sudo and sudoforce, and the config wrapper. It then starts bStats metrics, starts
 * an update check that logs whether the published version matches this one, and records whether
 * PlaceholderAPI is installed. Placeholder uses that record to expand placeholders or return text
 * unchanged, and the static plugin and instance fields let other classes reach the running plugin.
 */
package me.Mixer.Sudo;

import java.util.logging.Level;
import java.util.logging.Logger;

import me.Mixer.Sudo.Commands.ForceSudo;
import me.Mixer.Sudo.Commands.Sudo;
import me.Mixer.Sudo.Commands.SudoConsole;
import me.Mixer.Sudo.Events.ServerJoin;
import me.Mixer.Sudo.Files.config;
import me.Mixer.Sudo.TabCompletes.TabCompleteSudo;
import me.clip.placeholderapi.PlaceholderAPI;

import org.bstats.bukkit.Metrics;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {

    private static Logger log;
    /**
     * Config wrapper that the command executors read through cfg.config.getConfig(); it is created
     * in registerFiles.
     */
    public config config;

    /**
     * Assigned in onEnable, so it is null before the plugin is enabled.
     */
    public static Main plugin;
    private boolean papiState;
    /**
     * Assigned in the constructor, so getInstance returns the plugin before onEnable runs, unlike
     * plugin.
     */
    private static Main instance;

    @Override
    public void onLoad() {
        log = getLogger();
    }

    @Override
    public void onEnable() {
        PluginManager pm = this.getServer().getPluginManager();
        // Executors are registered before registerFiles creates config; they only read it when a
        // command runs, so this order works.
        registerCommands();
        registerEvents(pm);
        registerTabCompletes();
        registerFiles();
        plugin = this;
        int pluginId = 10716;
        Metrics metrics = new Metrics(this, pluginId);
        int resourceId = 90909;
        // The callback compares versions ignoring case; any mismatch, not only a newer release, is
        // logged as an available update.
        new UpdateChecker(this, resourceId).getVersion(version -> {
            if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                this.getLogger().info("There is not a new update available.");
            } else {
                this.getLogger().info("There is a new update available. Download it here: https://www.spigotmc.org/resources/90909/");
            }
        });
        // PlaceholderAPI is looked up by plugin name; papiState stays false until this step runs.
        Plugin papi = pm.getPlugin("PlaceholderAPI");
        if (papi == null) {
            info("&cPlaceholderAPI not found, working without it");
            papiState = false;
        } else {
            papiState = true;
        }

    }

    @Override
    public void onDisable() {

    }

    public void registerEvents(PluginManager pm) {
        pm.registerEvents(new ServerJoin(this), this);
    }

    public void registerCommands() {
        this.getCommand("sudo").setExecutor(new Sudo(this));
        this.getCommand("sudoconsole").setExecutor(new SudoConsole(this));
        this.getCommand("sudoforce").setExecutor(new ForceSudo(this));
    }

    public void registerTabCompletes() {
        getCommand("sudo").setTabCompleter(new TabCompleteSudo());
        getCommand("sudoforce").setTabCompleter(new TabCompleteSudo());
    }

    public void registerFiles() {
        config = new config(this);
        saveDefaultConfig();
    }

    /**
     * Expands PlaceholderAPI placeholders for the given player only when that plugin was found at
     * enable; otherwise it returns the text as is, so callers need no check of their own.
     */
    public String Placeholder(Player player, String text) {
        if (papiState) {
            return PlaceholderAPI.setPlaceholders(player, text);
        }
        return text;
    }

    public static void info(String msg)
    {
        // log is assigned in onLoad, so this static helper must only be called after the plugin
        // has loaded.
        log.log(Level.INFO, msg);
    }

    public Main()
    {
        instance = this;
    }

    public static Main getInstance(){
        return instance;
    }

}
