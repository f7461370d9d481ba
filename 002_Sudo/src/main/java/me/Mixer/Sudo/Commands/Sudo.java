/*
 * Makes one or all online players send a chat line, which Bukkit's Player.chat runs as a command
 * when it starts with "/". onCommand reloads the config and joins the arguments after the target
 * into the message. It then splits into a console branch and a player branch. Each branch
 * validates arguments and the target, sends the message through chat, and reports success with a
 * config message chosen by whether the text starts with "/". PlaceholderAPI expansion through
 * cfg.Placeholder is done per target, always for the console and for a player sender only with
 * sudo.send_placeholders.
 */
package me.Mixer.Sudo.Commands;

import me.Mixer.Sudo.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Sudo implements CommandExecutor {

    static Main cfg;

    public Sudo(Main instance) {
        cfg = instance;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Reloaded each call so edits to the messages take effect immediately.
        cfg.reloadConfig();

        String message = "";

        // Words from index 1 on are joined; unlike ForceSudo the leading slash is kept, because
        // chat needs it to run a command.
        for (int i = 1; i < args.length; i++) {
            message += (args[i] + " ");
        }
        message = message.trim();

        if (!(sender instanceof Player)) {
            // A target and at least one word are required: "sudo Steve" alone gets
            // sudo.no_arguments_console.
            if (args.length < 2) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("sudo.no_arguments_console")));
                return true;
            }

            if (cfg.getServer().getOnlinePlayers().size() == 0) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("empty_server_console")));
                return true;
            }

            if (args[0].equalsIgnoreCase("*")) {
                for (@SuppressWarnings("deprecation") Player pls : cfg.getServer().getOnlinePlayers()) {
                    // The all-bypass_bypass flag defaults to true when absent; while it is true
                    // every player is targeted, and only when it is false are holders of
                    // sudo.bypass.console skipped.
                    if (cfg.getConfig().getBoolean("all-bypass_bypass", true)) {
                        // Placeholders are expanded with each target's own data, so the same
                        // placeholder can produce a different value for each player.
                        pls.chat(cfg.Placeholder(pls, message));
                    } else if (!pls.hasPermission("sudo.bypass.console")) {
                        pls.chat(cfg.Placeholder(pls, message));
                    }
                }
                // The leading slash decides between the command and text templates, whose
                // [command] or [text] marker is filled with the raw message.
                if (message.startsWith("/")) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.console.bulkcommand").replace("[command]", message)));
                } else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.console.bulktext").replace("[text]", message)));
                }
                return true;
            }

            Player pl = Bukkit.getPlayer(args[0]);
            if (pl == null) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_player_found_console")));
                return true;
            }

            // Players holding the console bypass permission cannot be targeted from the console.
            if (pl.hasPermission("sudo.bypass.console")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.config.getConfig().getString("no_access_console")));
                return true;
            }

            pl.chat(cfg.Placeholder(pl, message));
            if (message.startsWith("/")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.console.command").replace("[command]", message).replace("[player]", pl.getDisplayName())));
            } else {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.console.text").replace("[text]", message).replace("[player]", pl.getDisplayName())));
            }
            return true;
        }

        Player plSend = (Player) sender;
        // Unlike ForceSudo, the argument count is checked before "*", so "*" with no message is
        // refused.
        if (args.length < 2) {
            plSend.sendMessage(cfg.Placeholder(plSend, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("sudo.no_arguments"))));
            return true;
        }

        if (args[0].equalsIgnoreCase("*")) {
            for (@SuppressWarnings("deprecation") Player pls : cfg.getServer().getOnlinePlayers()) {
                if (cfg.getConfig().getBoolean("all-bypass_bypass", true)) {
                    // Without sudo.send_placeholders the message is sent unchanged, so the sender
                    // cannot have placeholders expanded with other players' data.
                    if (plSend.hasPermission("sudo.send_placeholders")) {
                        pls.chat(cfg.Placeholder(pls, message));
                    } else {
                        pls.chat(message);
                    }
                } else if (!pls.hasPermission("sudo.bypass.player")) {
                    if (plSend.hasPermission("sudo.send_placeholders")) {
                        pls.chat(cfg.Placeholder(pls, message));
                    } else {
                        pls.chat(message);
                    }
                }
            }
            if (message.startsWith("/")) {
                plSend.sendMessage(cfg.Placeholder(plSend, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.bulkcommand").replace("[command]", message))));
            } else {
                plSend.sendMessage(cfg.Placeholder(plSend, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.bulktext").replace("[text]", message))));
            }
            return true;
        }

        // No exact-name comparison follows this lookup, so a name prefix that getPlayer resolves
        // is accepted as the target.
        Player splayer = Bukkit.getPlayer(args[0]);
        // Compares the looked-up player with the sender by reference; targeting yourself requires
        // sudo.use.yourself.
        if (plSend == splayer && !plSend.hasPermission("sudo.use.yourself")) {
            plSend.sendMessage(cfg.Placeholder(plSend, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_self"))));
            return true;
        }


        // Checked before the null test, so a sender who is alone online and names an unknown
        // player gets empty_server rather than no_player_found.
        if (cfg.getServer().getOnlinePlayers().size() == 1 && plSend != splayer) {
            plSend.sendMessage(cfg.Placeholder(plSend, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("empty_server"))));
            return true;
        }

        if (splayer == null) {
            plSend.sendMessage(cfg.Placeholder(plSend, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_player_found"))));
            return true;
        }

        // The player-side bypass permission applies here, separate from the console one.
        if (splayer.hasPermission("sudo.bypass.player")) {
            plSend.sendMessage(cfg.Placeholder(plSend, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_access"))));
            return true;
        }

        if (plSend.hasPermission("sudo.send_placeholders")) {
            splayer.chat(cfg.Placeholder(splayer, message));
        } else {
            splayer.chat(message);
        }
        if (message.startsWith("/")) {
            // The confirmation itself is expanded with the sender's own data, regardless of the
            // send_placeholders permission.
            plSend.sendMessage(cfg.Placeholder(plSend, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.command").replace("[command]", message).replace("[player]", splayer.getDisplayName()))));
        } else {
            plSend.sendMessage(cfg.Placeholder(plSend, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.text").replace("[text]", message).replace("[player]", splayer.getDisplayName()))));
        }
        return true;
    }

}
