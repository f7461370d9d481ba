/*
 * Lets a player holding sudo.console run a command as the server console. Every argument is joined
 * into the command, since there is no target name, and the leading slash is normalised the same
 * way as in the force command. The command is then dispatched with the console sender, and the
 * player is sent the successfully.asconsole template. Console senders are refused with
 * console_in_console.
 */
package me.Mixer.Sudo.Commands;

import me.Mixer.Sudo.Main;
import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SudoConsole implements CommandExecutor {

    static Main cfg;
    public SudoConsole(Main instance) {
        cfg = instance;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        cfg.config.reloadConfig();

        String command = "";

        // Joining starts at index 0 because there is no target, e.g. "/say hi" becomes "say hi"
        // after the slash rule below.
        for (int i = 0; i < args.length; i++) {
            command += args[i] + " ";
        }
        command = command.trim();
        // a leading "//" becomes a single slash; otherwise a leading slash is stripped
        if(command.startsWith("//")){
            command = command.replaceFirst("//", "/");
        }else {
            command = command.replaceFirst("^/", "");
        }

        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("console_in_console")));
            return true;
        }
        Player player = (Player) sender;
        if (!player.hasPermission("sudo.console")) {
            if (cfg.papi) {
                player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_permissions"))));
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_permissions")));
            }
            return true;
        }
        // The command runs with the console's permissions; the boolean result of dispatchCommand
        // is ignored, so the confirmation is sent whether or not the command existed.
        cfg.getServer().dispatchCommand(cfg.getServer().getConsoleSender(), command);
        if (cfg.papi) {
            player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.asconsole").replace("[command]", command))));
        } else {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.asconsole").replace("[command]", command)));
        }





        return true;
    }
}
