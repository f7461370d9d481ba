/*
 * Makes a chosen online player, or every online player when the first argument is "*", send a line
 * through Player.chat; a line starting with "/" runs as a command under the target's own
 * permissions, and any other line appears as their chat. Console senders and player senders take
 * separate branches. Players need sudo.use.other to target anyone, or sudo.use.yourself to target
 * only themselves, and their placeholders are expanded only if they hold sudo.send_placeholders.
 * When PlaceholderAPI was detected, placeholders are expanded separately for each speaking player,
 * and each confirmation uses a "command" or a "text" template depending on the leading slash.
 */
package me.Mixer.Sudo.Commands;

import java.util.List;

import me.Mixer.Sudo.Main;
import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Sudo implements CommandExecutor {

    /**
     * Shared static reference, overwritten by each construction just as in the other executors.
     */
    static Main cfg;
    public Sudo(Main instance) {
        cfg = instance;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Runs before any message template is looked up.
        cfg.config.reloadConfig();
        if (!(sender instanceof Player)) {
            // The console needs a target plus at least one word to send.
            if (args.length < 2) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_arguments_console")));
                return true;
            }
            if (cfg.getServer().getOnlinePlayers().size() == 0) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("empty_server_console")));
                return true;
            }
            // Bulk console path: all arguments after "*" are joined, e.g. "* hello there" becomes
            // "hello there", and no sender permission is checked.
            if (args[0].equalsIgnoreCase("*")) {
                String message = "";
                for(int i = 1; i < args.length; i++) {
                    message += args[i] + " ";
                }
                message = message.trim();
                List<Player> plList = (List<Player>) Bukkit.getOnlinePlayers();
                for(int i = 0; i < plList.size(); i++) {
                    Player players = plList.get(i);
                    // Same all-bypass_bypass rule as the force command, with true as the default;
                    // on this console path placeholders are expanded without any
                    // sudo.send_placeholders check.
                    if (cfg.getConfig().getBoolean("all-bypass_bypass", true) == true) {
                        if (cfg.papi) {
                            players.chat(PlaceholderAPI.setPlaceholders(players, message));
                        } else {
                            players.chat(message);
                        }
                    } else {
                        if (players.hasPermission("sudo.bypass.player")) {
                            continue;
                        } else {
                            if (cfg.papi) {
                                players.chat(PlaceholderAPI.setPlaceholders(players, message));
                            } else {
                                players.chat(message);
                            }
                        }

                    }
                }
                // The slash is kept in message, so "/spawn" fills [command] in bulkcommand while
                // "hi" fills [text] in bulktext.
                if (message.startsWith("/")) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.console.bulkcommand").replace("[command]", message)));
                } else {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.console.bulktext").replace("[text]", message)));
                }
                return true;
            }
            Player player = Bukkit.getPlayer(args[0]);
            if(player == null && args[0] != "*") {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_player_found_console")));
                return true;
            }
            // A target holding sudo.bypass.console refuses being made to speak by the console.
            if (player.hasPermission("sudo.bypass.console")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.config.getConfig().getString("no_access_console")));
                return true;
            }
            // Unlike the force command, the leading slash is left in place because chat needs it
            // to treat the line as a command.
            String message = "";
            for(int i = 1; i < args.length; i++) {
                message += args[i] + " ";
            }
            message = message.trim();
            if (cfg.papi) {
                player.chat(PlaceholderAPI.setPlaceholders(player, message));
            } else {
                player.chat(message);
            }
            if (message.startsWith("/")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.console.command").replace("[command]", message).replace("[player]", player.getDisplayName())));
            } else {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.console.text").replace("[text]", message).replace("[player]", player.getDisplayName())));
            }
            return true;
        }
        Player player = (Player) sender;
        // Either permission gets past this gate; which targets are allowed is decided further
        // down.
        if ((!player.hasPermission("sudo.use.other")) && (!player.hasPermission("sudo.use.yourself"))) {
            if (cfg.papi) {
                player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_permissions"))));
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_permissions")));
            }
            return true;
        }
        if (args.length <2) {
            if (cfg.papi) {
                player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_arguments"))));
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_arguments")));
            }
            return true;
        }
         Player splayer = Bukkit.getPlayer(args[0]);
        // With only the sender online and no match, an empty server is reported, and this also
        // catches "*" in that situation.
        if (cfg.getServer().getOnlinePlayers().size() == 1 && splayer == null) {
            if (cfg.papi) {
                player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("empty_server"))));
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("empty_server")));
            }
            return true;
        }
        if(splayer == null && !args[0].equalsIgnoreCase("*")) {
            if (cfg.papi) {
                player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_player_found"))));
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_player_found")));
            }
            return true;
        }

        // Senders without sudo.use.other stop here for "*", where splayer is null, and for any
        // target the name comparison treats as someone other than themselves.
        if (!player.hasPermission("sudo.use.other") && (splayer == null || splayer.getName() != player.getName())) {
            if (cfg.papi) {
                player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_others"))));
                return true;
            }
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_others")));
            return true;
        }

        // && binds tighter than ||, so this proceeds for an exact case-insensitive name match or
        // for "*"; a partial-name match such as "Bo" for "Bob" falls to the final else.
        if ((splayer != null) && args[0].equalsIgnoreCase(splayer.getName()) || args[0].equalsIgnoreCase("*")) {
            String message = "";
            for(int i = 1; i < args.length; i++) {
                message += args[i] + " ";
            }
            message = message.trim();
            if (args[0].equalsIgnoreCase("*")) {
                Player players;
                List<Player> plList = (List<Player>) Bukkit.getOnlinePlayers();
                for(int i = 0; i < plList.size(); i++) {
                    players = plList.get(i);
                    if (cfg.getConfig().getBoolean("all-bypass_bypass", true) == true) {
                        if (cfg.papi) {
                            // Placeholders are expanded for each speaking player only if the
                            // sender holds sudo.send_placeholders; without it, the text is chatted
                            // literally, placeholders included.
                            if (player.hasPermission("sudo.send_placeholders")) {
                                players.chat(PlaceholderAPI.setPlaceholders(players, message));
                            } else {
                                players.chat(message);
                            }
                        } else {
                            players.chat(message);
                        }
                    } else {
                        // With all-bypass_bypass false, holders of sudo.bypass.player are skipped
                        // silently and the loop moves on to the next player.
                        if (players.hasPermission("sudo.bypass.player")) {
                            continue;
                        } else {
                            if (cfg.papi) {
                                if (player.hasPermission("sudo.send_placeholders")) {
                                    players.chat(PlaceholderAPI.setPlaceholders(players, message));
                                } else {
                                    players.chat(message);
                                }
                            } else {
                                players.chat(message);
                            }
                        }
                    }

                }
                // The bulk confirmation picks its template from the leading slash, just as on the
                // console path.
                if (message.startsWith("/")) {
                    if (cfg.papi) {
                        player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.bulkcommand").replace("[command] ", "[command]").replace("[command]", message))));
                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.bulkcommand").replace("[command] ", "[command]").replace("[command]", message)));
                    }
                } else {
                    if (cfg.papi) {
                        player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.bulktext").replace("[text] ", "[text]").replace("[text]", message))));
                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.bulktext").replace("[text] ", "[text]").replace("[text]", message)));
                    }
                }
                return true;
            }
            // Identity check on the Player objects: even a sender holding sudo.use.other needs
            // sudo.use.yourself to target themselves.
            if (player == splayer) {
                if (!player.hasPermission("sudo.use.yourself")){
                    if (cfg.papi) {
                        player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_self"))));
                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_self")));
                    }
                    return true;
                }
            } else {
                // Another player holding sudo.bypass.player is always protected here, whatever
                // all-bypass_bypass says.
                if (splayer.hasPermission("sudo.bypass.player")) {
                    if (cfg.papi) {
                        player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_access"))));
                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_access")));
                    }
                    return true;
                }
            }
            if (cfg.papi) {
                if (player.hasPermission("sudo.send_placeholders")) {
                    splayer.chat(PlaceholderAPI.setPlaceholders(splayer, message));
                } else {
                    splayer.chat(message);
                }
            } else {
                splayer.chat(message);
            }
            // For a single target, [player] in the confirmation becomes the target's display name.
            if (message.startsWith("/")) {
                if (cfg.papi) {
                    player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.command").replace("[command] ", "[command]").replace("[command]", message).replace("[player]", splayer.getDisplayName()))));
                } else {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.command").replace("[command] ", "[command]").replace("[command]", message).replace("[player]", splayer.getDisplayName())));
                }
            } else {
                if (cfg.papi) {
                    player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.text").replace("[text] ", "[text]").replace("[text]", message).replace("[player]", splayer.getDisplayName()))));
                } else {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.text").replace("[text] ", "[text]").replace("[text]", message).replace("[player]", splayer.getDisplayName())));
                }
            }
            return true;
        } else {
            // Reached when getPlayer resolved a player whose name differs from args[0]; this reply
            // skips PlaceholderAPI.
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_player_found")));
            return true;
        }
    }
}
