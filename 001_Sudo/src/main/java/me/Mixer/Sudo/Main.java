/*
 * Plugin entry point. onLoad captures the logger used by info, and onEnable wires up the plugin:
 * executors and tab completers for sudo, sudoconsole and sudoforce, the join listener, the config
 * wrapper with the default config, the static plugin reference, metrics and an update check. Last
 * of all, onEnable sets papi according to whether PlaceholderAPI is installed. The executors read
 * config and papi only inside onCommand, so all of these are in place before any command runs.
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

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
    private static Logger log;

    /**
     * Message wrapper read by every executor; it stays null until registerFiles runs.
     */
    public config config;

    /**
     * Assigned in onEnable after registration; the console branches of Sudo and ForceSudo read it
     * for the no_access_console message.
     */
    public static Main plugin;

    /**
     * Stays false until the PlaceholderAPI lookup at the end of onEnable sets it.
     */
    public boolean papi;


    @Override
    public void onLoad() {
        log = this.getLogger();
    }

    @Override
    public void onEnable() {
        // Executors are created before registerFiles assigns config, which works because they only
        // dereference it when a command arrives; getCommand returns null for a command missing
        // from plugin.yml.
        registerCommands();
        registerEvents();
        registerTabCompletes();
        registerFiles();
        plugin = this;
        int pluginId = 10716;
        Metrics metrics = new Metrics(this, pluginId);
        // The versions are compared as case-insensitive strings, so any difference, older or
        // newer, is logged as an available update.
        new UpdateChecker(this, 90909).getVersion(version -> {
            if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                this.getLogger().info("There is not a new update available.");
            } else {
                this.getLogger().info("There is a new update available. Download it here: https://www.spigotmc.org/resources/90909/");
            }
        });
        // The lookup by name happens once, at enable time, and sets the papi flag that every
        // executor checks.
        if (Bukkit.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            papi = true;
            getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "[Sudo] &aPAPI found, texts can use placeholders."));
        } else {
            papi = false;
            getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "[Sudo] &cPAPI not found, texts can't use placeholders."));
        }
    }

    @Override
    public void onDisable() {

    }

    public void registerEvents() {
        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new ServerJoin(this), this);
    }

    public void registerCommands() {
        getCommand("sudo").setExecutor(new Sudo(this));
        getCommand("sudoconsole").setExecutor(new SudoConsole(this));
        getCommand("sudoforce").setExecutor(new ForceSudo(this));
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
     * Uses the logger captured in onLoad, so it must not be called before onLoad has run.
     */
    public static void info(final String msg) {
        log.log(Level.INFO, msg);
    }
    private static Main instance;

    /**
     * instance is set at construction, so getInstance works before onEnable, unlike the plugin
     * field.
     */
    public Main() {
        instance = this;
    }

    public static Main getInstance() {
        return instance;
    }
}
