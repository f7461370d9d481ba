/*
 * Forces one online player, or every online player when the first argument is "*", to run a
 * command while temporarily holding operator status, and reports the outcome with message
 * templates from the plugin's config. onCommand first rebuilds the command from every argument
 * after the target and normalises its leading slash. It then takes a console branch or a player
 * branch, which differ in their permission checks and in whether PlaceholderAPI is applied to
 * replies. Both branches execute through performAsOp, which grants op for a single performCommand
 * call and then puts the previous op flag back.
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

public class ForceSudo implements CommandExecutor {

    /**
     * Static, so every ForceSudo instance shares it, and each construction overwrites it with the
     * plugin instance passed in.
     */
    static Main cfg;
    public ForceSudo(Main instance) {
        cfg = instance;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Runs at the start of every invocation, ahead of every message lookup below.
        cfg.config.reloadConfig();

        String command = "";

        // args[0] names the target, so joining starts at index 1 with one space after each word,
        // e.g. "Bob say hi" gives "say hi" once trimmed; with fewer than two arguments the result
        // is empty.
        for (int i = 1; i < args.length; i++) {
            command += args[i] + " ";
        }
        command = command.trim();

        // a leading "//" becomes a single slash; otherwise a leading slash is stripped
        if(command.startsWith("//")){
            // Example: "//wand" becomes "/wand" and "/spawn" becomes "spawn"; performCommand
            // expects the command without its usual slash, so only a doubled slash keeps one.
            command = command.replaceFirst("//", "/");
        }else {
            command = command.replaceFirst("^/", "");
        }

        // Console branch: the sender itself is not permission-checked; only the target's
        // sudo.bypass.console permission can refuse it.
        if (!(sender instanceof Player)) {
            if (args.length <2) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_arguments_console")));
                return true;
            }

            // An empty server is reported before any name lookup, because neither a named player
            // nor "*" could match anyone.
            if (cfg.getServer().getOnlinePlayers().size() == 0) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("empty_server_console")));
                return true;
            }

            Player player = Bukkit.getPlayer(args[0]);
            // "*" is let through even though getPlayer finds no player by that name.
            if(player == null && !args[0].equalsIgnoreCase("*")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_player_found_console")));
                return true;
            }
            // The console-bypass check applies only to a single named target; in the "*" case each
            // player is handled by the all-bypass_bypass rule below instead.
            if (player != null && player.hasPermission("sudo.bypass.console") && !(args[0].equalsIgnoreCase("*"))) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.config.getConfig().getString("no_access_console")));
                return true;
            }
            if (args[0].equalsIgnoreCase("*")) {
                for(Player players : cfg.getServer().getOnlinePlayers()){
                    // The flag is read from the plugin's JavaPlugin config with a default of true,
                    // so if the key is missing everyone is forced, including holders of
                    // sudo.bypass.player; only an explicit false makes those holders be skipped.
                    if (cfg.getConfig().getBoolean("all-bypass_bypass", true) == true) {
                        performAsOp(players, command);
                    } else {
                        if (players.hasPermission("sudo.bypass.player")) {
                            continue;
                        }
                        performAsOp(players, command);
                    }
                }
                // The normalised command has lost its slash, so one is added back for display,
                // e.g. "spawn" is shown as "/spawn".
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.console.bulkcommand").replace("[command]", "/" + command)));
            } else {
                performAsOp(player, command);
                // Here the command is inserted without a leading slash, and [player] becomes the
                // target's display name rather than its account name.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.console.command").replace("[command] ", "[command]").replace("[command]", command).replace("[player]", player.getDisplayName())));

            }




            return true;
        }
        Player player = (Player) sender;
        // Player branch: sudo.force is required, and from here on each reply is colour-translated
        // first and then passed through PlaceholderAPI when cfg.papi is set.
        if (!player.hasPermission("sudo.use.force")) {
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
        // When the sender is the only one online and args[0] matches nobody, this reports an empty
        // server instead of an unknown player; because it runs before the "*" allowance, "*" on a
        // one-player server also ends here.
        if (cfg.getServer().getOnlinePlayers().size() == 1 && splayer == null) {
            if (cfg.papi) {
                player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("empty_server"))));
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("empty_server")));
            }
            return true;
        }
        if (splayer == null && !args[0].equalsIgnoreCase("*")) {
            if (cfg.papi) {
                player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_player_found"))));
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_player_found")));
            }
            return true;
        }

        // The sender is among the online players, so they are forced too unless the bypass rule
        // skips them.
        if (args[0].equalsIgnoreCase("*")) {
            for(Player players : cfg.getServer().getOnlinePlayers()){
                if (cfg.getConfig().getBoolean("all-bypass_bypass", true) == true) {
                    performAsOp(players, command);
                } else {
                    if (players.hasPermission("sudo.bypass.player")) {
                        continue;
                    }
                    performAsOp(players, command);
                }
            }
            if (cfg.papi) {
                player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.bulkcommand").replace("[command] ", "[command]").replace("[command]", "/"+ command))));
            } else {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.bulkcommand").replace("[command] ", "[command]").replace("[command]", "/"+ command)));
            }
        } else {
            // Bukkit.getPlayer can resolve a partial name, so this requires args[0] to equal the
            // found player's name ignoring case; "Bo" resolving to "Bob" falls to the else branch.
            if(args[0].equalsIgnoreCase(splayer.getName())) {
                // For a single target the bypass permission always refuses, whatever
                // all-bypass_bypass says.
                if (splayer.hasPermission("sudo.bypass.player")) {
                    if (cfg.papi) {
                        player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_access"))));
                    } else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_access")));
                    }
                    return true;
                }
                performAsOp(splayer, command);
                if (cfg.papi) {
                    player.sendMessage(PlaceholderAPI.setPlaceholders(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.command").replace("[command]", "/" + command).replace("[player]", splayer.getDisplayName()))));
                } else {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.command").replace("[command]", "/" + command).replace("[player]", splayer.getDisplayName())));
                }
                return true;
            } else {
                // Unlike the other player replies, this one is not passed through PlaceholderAPI.
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_player_found")));
                return true;
            }

        }
        return true;
    }

    /**
     * Records the op flag before granting op and restores it in finally, so the flag is reset even
     * if performCommand throws, and a target who was already op stays op.
     */
    private static void performAsOp(Player target, String command) {
        boolean wasOp = target.isOp();
        target.setOp(true);
        try {
            target.performCommand(command);
        } finally {
            target.setOp(wasOp);
        }
    }
}
