/*
 * Bukkit plugin entry point for the sudo commands. onLoad keeps the logger behind info(). onEnable
 * wires up both command executors, the join listener and the sudo tab completer, then loads the
 * config and records whether PlaceholderAPI is present. The commands read `config` and `papi` from
 * this instance each time they run.
 */
package me.Mixer.Sudo;

import java.util.logging.Level;
import java.util.logging.Logger;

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
    /**
     * Set in onLoad, which runs before onEnable, so info() can only log once loading has begun.
     */
    private static Logger log;

    public config config;
    public static Main plugin;
    /**
     * True only if PlaceholderAPI was loaded when this plugin enabled; SudoConsole checks it
     * before each message to decide whether to fill in placeholders.
     */
    public boolean papi;

    //load
    public void onLoad() {

        log = getLogger();

    }

    //enable
    public void onEnable() {
        // Plugin startup logic

        registerCommands();
        registerEvents();
        registerTabCompletes();
        // SudoConsole only reads config inside onCommand, so creating the wrapper after its
        // executor is registered still works.
        registerFiles();
        plugin = this;

        new Metrics(this, 10716);
        // Any version text differing from the installed one, ignoring case, is reported as a new
        // update, including an older one.
        new UpdateChecker(this, 90909).getVersion(version -> {
            if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                this.getLogger().info("There is not a new update available.");
            } else {
                this.getLogger().info("There is a new update available. Download it here: https://www.spigotmc.org/resources/90909/");
            }
        });

        if (Bukkit.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            papi = true;
            getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "[Sudo] &aPAPI found, texts can use placeholders."));
        } else {
            papi = false;
            getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "[Sudo] &cPAPI not found, texts can't use placeholders."));
        }

    }

    //disable
    public void onDisable() {
    }

    //registers events
    public void registerEvents() {
        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new ServerJoin(this), this);
    }

    //registers commands
    public void registerCommands() {

        getCommand("sudo").setExecutor(new Sudo(this));
        getCommand("sudoconsole").setExecutor(new SudoConsole(this));

    }

    //registers tabcompletes
    public void registerTabCompletes() {

        getCommand("sudo").setTabCompleter(new TabCompleteSudo());

    }

    //registers files
    public void registerFiles() {

        //config
        config = new config(this);
        // Writes the bundled config.yml only when no config file exists yet, leaving server edits
        // alone.
        saveDefaultConfig();

    }

    //Info printer
    public static void info(String msg) {

        log.log(Level.INFO, msg);

    }

    //instance for finding class stuff
    private static Main instance;

    /**
     * Bukkit constructs the plugin before onLoad, so instance is available earlier than plugin,
     * which is set only in onEnable.
     */
    public Main() {
        instance = this;
    }

    public static Main getInstance() {
        return instance;
    }
}
