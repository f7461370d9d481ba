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


    public SudoConsole(Main cfg) {
        this.cfg = cfg;
    }

    //lets a player run a command as the console
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        //reload the config before running the command
        cfg.config.reloadConfig();

        //checks if the sender is a player
        if (!(sender instanceof Player)) {
            // Console and other non-player senders only get this message. Nothing is dispatched
            // for them.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("console_in_console")));
        } else {

            Player player = (Player) sender;

            //checks if the user has the permission
            if (!player.hasPermission("sudo.console")) {
                if (cfg.papi) {
                    // Placeholders are applied after the colour codes are translated.
                    player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_permissions"))));
                } else {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_permissions")));
                }
                // Returning true keeps Bukkit from also printing the command's usage text.
                return true;
            }

            //gets the command as a single line
            String command = "";
            // Each argument is followed by a space. "say hi" becomes "say hi ", and no arguments
            // leave an empty string that is still dispatched.
            for (int i = 0; i < args.length; i++) {

                command = command + args[i] + " ";

            }

            //runs the command
            cfg.getServer().dispatchCommand(cfg.getServer().getConsoleSender(), command);

            //sends a message depending on papi or not
            if (cfg.papi) {
                // The first replace drops the space after the placeholder, so the trailing space
                // of command takes its place. "Ran [command] ok" with "say hi " gives "Ran say hi
                // ok".
                player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.asconsole").replace("[command] ", "[command]").replace("[command]", command))));
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.asconsole").replace("[command] ", "[command]").replace("[command]", command)));
            }

        }

        return true;
    }


}
