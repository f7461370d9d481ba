/*
 * Tab completion for the sudo command reloads the config and checks both sudo permissions, but
 * every path returns null.
 */
package me.Mixer.Sudo.TabCompletes;

import java.util.List;

import me.Mixer.Sudo.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class TabCompleteSudo implements TabCompleter {

    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        Main m = Main.getInstance();
        m.config.reloadConfig();
        if (sender.hasPermission("sudo.use.other") || (sender.hasPermission("sudo.use.yourself"))) {
            if (!(sender instanceof Player)) {

            }
            if (args.length >= 2) {

            }
        }
        // A null result lets Bukkit fall back to its default suggestions, the names of online
        // players.
        return null;
    }

}
