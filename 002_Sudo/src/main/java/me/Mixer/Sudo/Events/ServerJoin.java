/*
 * On each player join, reloads the plugin config and, if the player holds the update-check
 * permission, fetches the published version of resource 90909; when it differs from the running
 * version, ignoring case, every update_text line is sent to that player.
 */
package me.Mixer.Sudo.Events;

import me.Mixer.Sudo.Main;
import me.Mixer.Sudo.UpdateChecker;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class ServerJoin implements Listener {
    static Main plugin;

    public ServerJoin(Main instance) {
        plugin = instance;
    }

    @EventHandler
    public void Join(PlayerJoinEvent e) {
        plugin.reloadConfig();
        if (e.getPlayer().hasPermission("sudo.updatecheck")) {
            new UpdateChecker(plugin, 90909).getVersion(version -> {
                if (plugin.getDescription().getVersion().equalsIgnoreCase(version)) {
                } else {
                    for (String update : plugin.config.getConfig().getStringList("update_text")) {
                        // Colour codes are translated before the tokens are filled in, so an '&'
                        // inside an inserted value stays literal.
                        e.getPlayer().sendMessage(plugin.Placeholder(e.getPlayer(), ChatColor.translateAlternateColorCodes('&', update).replace("[url]", "https://www.spigotmc.org/resources/90909/").replace("[oldversion]", plugin.getDescription().getVersion()).replace("[newversion]", version)));
                    }
                }
            });
        }
    }
}
