/*
 * When a player with sudo.updatecheck joins, the config is reloaded and UpdateChecker is asked for
 * the latest version. If that differs from the plugin's own version, ignoring case, each line of
 * the config's update_text list is sent to that player. The [url], [oldversion] and [newversion]
 * tokens are filled in first, and PlaceholderAPI placeholders for the player are expanded when
 * Main flagged it present.
 */
package me.Mixer.Sudo.Events;

import me.Mixer.Sudo.Main;
import me.Mixer.Sudo.UpdateChecker;
import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class ServerJoin implements Listener {
	
	/**
	 * Static and overwritten on each construction; Main creates one instance in registerEvents.
	 */
	static Main plugin;
	
	public ServerJoin(Main instance)
	{
		plugin = instance;
	}
	
	@EventHandler
	public void Join(PlayerJoinEvent e) {
		plugin.config.reloadConfig();
		if(e.getPlayer().hasPermission("sudo.updatecheck")) {
			new UpdateChecker(plugin, 90909).getVersion(version -> {
			    // Any mismatch counts as an update, so a local build newer than the fetched
			    // version also triggers the notice.
			    if (!plugin.getDescription().getVersion().equalsIgnoreCase(version)) {
			        for(String update : plugin.config.getConfig().getStringList("update_text")) {
			        	if(plugin.papi) {
			        		e.getPlayer().sendMessage(PlaceholderAPI.setPlaceholders(e.getPlayer(), ChatColor.translateAlternateColorCodes('&', update).replace("[url]", "https://www.spigotmc.org/resources/90909/").replace("[oldversion]", plugin.getDescription().getVersion()).replace("[newversion]", version)));
			        	}else {
			        		e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', update).replace("[url]", "https://www.spigotmc.org/resources/90909/").replace("[oldversion]", plugin.getDescription().getVersion()).replace("[newversion]", version));
			        	}
			        }
			    }
			});
			
		}
	}
}
