/*
 * Lets a player run a command as the server console. All arguments are joined and one leading
 * slash is removed, with a double slash keeping one. Console senders and empty input are refused;
 * otherwise the result is dispatched through the console sender and a configured confirmation with
 * the command filled in is sent.
 */
package me.Mixer.Sudo.Commands;

import me.Mixer.Sudo.Main;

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
        cfg.reloadConfig();
        String command = "";

        // Every argument from index 0 forms the command, since this command takes no target name.
        for(int i = 0; i < args.length; ++i) {
            command = command + args[i] + " ";
        }

        command = command.trim();
        if (command.startsWith("//")) {
            command = command.replaceFirst("//", "/");
        } else {
            command = command.replaceFirst("^/", "");
        }

        // Only players may use it; a console sender gets the sudo_console-console_in_console
        // message instead.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("sudo_console-console_in_console")));
            return true;
        }

        Player player = (Player)sender;
        if (args.length == 0) {
            player.sendMessage(cfg.Placeholder(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("sudo_console-no_arguments"))));
            return true;
        }

        // Runs with the console's authority, so permission checks inside the dispatched command
        // apply to the console rather than to the player.
        cfg.getServer().dispatchCommand(cfg.getServer().getConsoleSender(), command);
        sender.sendMessage(cfg.Placeholder(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.asconsole").replace("[command]", command))));
        return true;
    }

}
