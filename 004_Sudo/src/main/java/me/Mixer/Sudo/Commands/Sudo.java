/*
 * Makes a named online player send the given words as chat through the sudo command, and reports
 * the result to whoever ran it using message templates from the config. A leading slash makes that
 * chat run as a command. The config is reloaded on every call, then console and player senders
 * take separate branches. Each branch runs guard checks in a fixed order and returns early with a
 * config-keyed reply. Then it joins the arguments from index 1 into the message and calls chat on
 * the target. When Main flagged PlaceholderAPI as present, placeholders are expanded in the forced
 * text and, for player senders, in the replies.
 */
package me.Mixer.Sudo.Commands;

import me.Mixer.Sudo.Main;
import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Sudo implements CommandExecutor{
	
	/**
	 * Static, so every Sudo shares one reference, overwritten by each constructor call.
	 */
	static Main cfg;
	public Sudo(Main instance)
	{
		cfg = instance;
	}

	@Override
	public boolean onCommand (CommandSender sender, Command cmd, String label, String[] args){
		// Runs before any message lookup, so every template read below comes from the freshly
		// reloaded config.
		cfg.config.reloadConfig();
		if (!(sender instanceof Player)) {
			//Console
			if (args.length < 2) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("no_arguments_console")));
	            return true;
			} 
			// Tested before the name lookup so an empty server gets its own reply instead of "no
			// player found".
			if (cfg.getServer().getOnlinePlayers().size() == 0) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("empty_server_console")));
	            return true;
			} 
			Player player = Bukkit.getPlayer(args[0]);
			if(player == null) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("no_player_found_console")));
	            return true;
			}
			// A target holding sudo.bypass.console cannot be driven from the console.
			if (player.hasPermission("sudo.bypass.console")) {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',Main.plugin.config.getConfig().getString("no_access_console")));
				return true;
			}
				
			// Each argument from index 1 is followed by a space, so the message keeps a trailing
			// space: args ["Steve", "/spawn", "now"] give "/spawn now ".
			String message = "";
			for (int i = 1; i < args.length; i++)
			{
			    message = message + args[i] + " ";
			}
			
			// Placeholders are resolved against the target player, not the console.
			if(cfg.papi) {
				player.chat(PlaceholderAPI.setPlaceholders(player, message));
			}else {
				player.chat(message);
			}
			if (message.startsWith("/"))
			{
				// "[command] " is collapsed to "[command]" first so the message's own trailing
				// space takes its place: "Ran [command] as [player]" becomes "Ran /spawn now as
				// Steve".
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("successfully.console.command").replace("[command] ", "[command]").replace("[command]", message).replace("[player]", player.getDisplayName())));
			}else {
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("successfully.console.text").replace("[text] ", "[text]").replace("[text]", message).replace("[player]", player.getDisplayName())));	
			}
			
		} else {
			//Player
			Player player = (Player) sender;
			// Holding either use permission lets the sender past this point; which targets are
			// allowed is checked further down.
			if (!player.hasPermission("sudo.use.other") && !player.hasPermission("sudo.use.yourself")) {
				if(cfg.papi) {
					player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("no_permissions"))));
				}else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("no_permissions")));
				}
				return true;
			}
			if (args.length < 2) {
				if(cfg.papi) {
					player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("no_arguments"))));
				}else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("no_arguments")));
				}
				return true;
			}
			Player splayer = Bukkit.getPlayer(args[0]);
			// When only the sender is online and the name matched nobody, the empty-server reply
			// is used instead of no_player_found.
			if (cfg.getServer().getOnlinePlayers().size() == 1 && splayer == null) {
				if(cfg.papi) {
					player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("empty_server"))));
				}else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("empty_server")));
				}
				return true;
			}
			if(splayer == null) {
				if(cfg.papi) {
					player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("no_player_found"))));
				}else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("no_player_found")));
				}
				return true;
			}
			// Senders without sudo.use.other may only target themselves.
			if(!player.hasPermission("sudo.use.other") && splayer.getName() != player.getName()) {
				if(cfg.papi) {
					player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("no_others"))));
				}else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("no_others")));
				}
				return true;
			}
			// Bukkit.getPlayer can return a player whose name merely starts with args[0]; this
			// test demands the full name, ignoring case, so "Ste" for "Steve" goes to the else
			// branch.
			if(args[0].equalsIgnoreCase(splayer.getName())) {
				{
					String message = "";
					for (int i = 1; i < args.length; i++)
					{
					    message = message + args[i] + " ";
					}
					// A self-target needs sudo.use.yourself, while a different target is protected
					// by holding sudo.bypass.player.
					if(player == splayer) {
						if (!player.hasPermission("sudo.use.yourself")) {
							if(cfg.papi) {
								player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("no_self"))));
							}else {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("no_self")));
							}
							return true;
						}
					}else {
						if (splayer.hasPermission("sudo.bypass.player")) {
							if(cfg.papi) {
								player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("no_access"))));
							}else {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("no_access")));
							}
							return true;
						}
					}
					
					// Placeholders in the forced text are expanded only if the sender has
					// sudo.send_placeholders, and then against the target.
					if(cfg.papi) {
						if(player.hasPermission("sudo.send_placeholders")) {
							splayer.chat(PlaceholderAPI.setPlaceholders(splayer, message));
						}else {
							splayer.chat(message);
						}
					}else {
						splayer.chat(message);
					}
					if (message.startsWith("/")) {
						// Reply placeholders are resolved for the sender, who is the one receiving
						// it.
						if(cfg.papi) {
							player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.command").replace("[command] ", "[command]").replace("[command]", message).replace("[player]", splayer.getDisplayName()))));
						}else {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&',cfg.config.getConfig().getString("successfully.player.command").replace("[command] ", "[command]").replace("[command]", message).replace("[player]", splayer.getDisplayName())));
						}
					}else {
						if(cfg.papi) {
							player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.text").replace("[text] ", "[text]").replace("[text]", message).replace("[player]", splayer.getDisplayName()))));
						}else {
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.text").replace("[text] ", "[text]").replace("[text]", message).replace("[player]", splayer.getDisplayName())));
						}
					}
					return true;
				}
			}else {
				// This reply skips placeholder expansion even when PlaceholderAPI is present.
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_player_found")));
				return true;
			}
		}
		// The console success path ends here; returning true keeps Bukkit from printing the
		// command's usage text.
		return true;
	}
}
