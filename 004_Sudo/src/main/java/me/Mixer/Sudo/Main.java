/*
 * Plugin entry point. On enable it sets the sudo command executor and tab completer and registers
 * the join listener. It then creates the config wrapper, writes the default config, starts metrics
 * and logs whether an update exists. Finally it records in papi whether PlaceholderAPI is loaded,
 * and the command and listener read that flag on each use.
 */
package me.Mixer.Sudo;

import java.util.logging.Level;
import java.util.logging.Logger;

import me.Mixer.Sudo.Commands.Sudo;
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
     * Set in onLoad, so info() works only after onLoad has run.
     */
    private static Logger log;
    public config config;
    /**
     * Assigned in onEnable after the executor and listener are registered; they read it only when
     * invoked, which happens after enabling finishes.
     */
    public static Main plugin;
    public boolean papi;

    
    public void onLoad() {	
    	log = getLogger();
    }
    
    @Override
    public void onEnable() {
		registerCommands();
		registerEvents();
		registerTabCompletes();
		// Runs after registration; this ordering works because the executor and listener touch
		// config only when a command or join arrives.
		registerFiles();
		plugin = this;
		int id = 10716;
		new Metrics(this, id);
		new UpdateChecker(this, 90909).getVersion(version -> {
		    if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
		       this.getLogger().info("There is not a new update available.");
		    } else {
		       this.getLogger().info("There is a new update available. Download it here: https://www.spigotmc.org/resources/90909/");
		    }
		});
		// Checked once at enable time, so PlaceholderAPI loading or unloading later leaves papi
		// unchanged.
		if(Bukkit.getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
			this.papi = true;
			getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',"[Sudo] &aPAPI found, texts can use placeholders."));
		}else {
			this.papi = false;
			getServer().getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',"[Sudo] &cPAPI not found, texts can't use placeholders."));
		}
    }
    
    public void onDisable() {
    }
    
    public void registerEvents() {
        PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new ServerJoin(this), this);
    }
    
    public void registerCommands() {
        getCommand("sudo").setExecutor(new Sudo(this));
    }
    
    public void registerTabCompletes() {
        getCommand("sudo").setTabCompleter(new TabCompleteSudo());
    }

    public void registerFiles() {
		this.config = new config(this);
		this.saveDefaultConfig();
    }
    
    public static void info(String msg) {
    	log.log(Level.INFO, msg);
    }
    
    /**
     * Set by the constructor, so getInstance works from construction onward, earlier than the
     * plugin field set in onEnable.
     */
    private static Main instance;
    
    public Main() {
        instance = this;
    }
    
    public static Main getInstance() {
		return instance;
    }
}
