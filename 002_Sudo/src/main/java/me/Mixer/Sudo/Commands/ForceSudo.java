/*
 * Runs a command as one named player or as every online player, giving each target operator status
 * only while that command runs. onCommand reloads the config and joins the arguments after the
 * target into one command string. It then branches on whether the sender is the console or a
 * player. Each branch checks the arguments, the server population, the target lookup and bypass
 * permissions before calling performAsOp and sending a configured message with its placeholders
 * filled. The static cfg field holds the plugin instance set by the constructor and serves every
 * config read and server lookup.
 */
package me.Mixer.Sudo.Commands;

import me.Mixer.Sudo.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ForceSudo implements CommandExecutor {
   /**
    * Static, so all executors of this class share whichever plugin instance was passed to the most
    * recent constructor.
    */
   static Main cfg;

   public ForceSudo(Main instance) {
      cfg = instance;
   }

   public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
      // Reloaded on every call so edits to the message config apply without a restart.
      cfg.reloadConfig();
      String command = "";

      // args[0] is the target name or "*"; every later word is appended with a trailing space that
      // trim then removes.
      for(int i = 1; i < args.length; ++i) {
         command = command + args[i] + " ";
      }

      command = command.trim();
      // performCommand takes a command without its slash, so one leading slash is dropped:
      // "/gamemode creative" becomes "gamemode creative", while "//wand" keeps a single slash as
      // "/wand".
      if (command.startsWith("//")) {
         command = command.replaceFirst("//", "/");
      } else {
         command = command.replaceFirst("^/", "");
      }

      if (!(sender instanceof Player)) {
         if (args.length < 2) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_arguments_console")));
            return true;
         }

         if (cfg.getServer().getOnlinePlayers().size() == 0) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("empty_server_console")));
            return true;
         }

         // When the all-bypass_bypass flag is true, or missing since the default is true, every
         // online player runs the command; only when it is false are holders of
         // sudo.bypass.console skipped.
         if (args[0].equalsIgnoreCase("*")) {
            for (Player players : cfg.getServer().getOnlinePlayers()) {
               if (cfg.getConfig().getBoolean("all-bypass_bypass", true)) {
                  performAsOp(players, command);
               } else if (!players.hasPermission("sudo.bypass.console")) {
                  performAsOp(players, command);
               }
            }

            // The stored command has lost its leading slash, so one is added back for display.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.console.bulkcommand").replace("[command]", "/" + command)));
            return true;
         }

         Player player = Bukkit.getPlayer(args[0]);
         if (player == null) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_player_found_console")));
            return true;
         }

         if (player.hasPermission("sudo.bypass.console")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.plugin.config.getConfig().getString("no_access_console")));
            return true;
         }

         performAsOp(player, command);
         sender.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.console.command").replace("[command]", command).replace("[player]", player.getDisplayName())));
      } else {
         Player player = (Player)sender;
         // The "*" case is tested before the argument count, so it is reached even when only
         // args[0] is present.
         if (args.length > 0 && args[0].equalsIgnoreCase("*")) {
            for (Player players : cfg.getServer().getOnlinePlayers()) {
               if (cfg.getConfig().getBoolean("all-bypass_bypass", true)) {
                  performAsOp(players, command);
               } else if (!players.hasPermission("sudo.bypass.player")) {
                  performAsOp(players, command);
               }
            }

            // Replacing "[command] " with "[command]" first removes a space right after the
            // placeholder in the configured text.
            player.sendMessage(cfg.Placeholder(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.bulkcommand").replace("[command] ", "[command]").replace("[command]", "/" + command))));
            return true;
         }

         if (args.length < 2) {
            player.sendMessage(cfg.Placeholder(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_arguments"))));
            return true;
         }

         // getPlayer can resolve a name prefix; the exact-name comparison further down rejects
         // such partial matches.
         Player splayer = Bukkit.getPlayer(args[0]);
         if (splayer == sender && !sender.hasPermission("sudo.use.yourself")) {
            player.sendMessage(cfg.Placeholder(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_self"))));
            return true;
         }

         // This runs before the null check, so when the sender is alone online an unknown name
         // gets the empty_server message rather than no_player_found.
         if (cfg.getServer().getOnlinePlayers().size() == 1 && splayer != sender) {
            player.sendMessage(cfg.Placeholder(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("empty_server"))));
            return true;
         }

         if (splayer == null) {
            player.sendMessage(cfg.Placeholder(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_player_found"))));
            return true;
         }

         // Example: "/sudoforce Ste say hi" may resolve to Steve by prefix, but "Ste" does not
         // equal "Steve" ignoring case, so it is reported as not found.
         if (!args[0].equalsIgnoreCase(splayer.getName())) {
            player.sendMessage(cfg.Placeholder(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_player_found"))));
            return true;
         }

         if (splayer.hasPermission("sudo.bypass.player")) {
            player.sendMessage(cfg.Placeholder(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("no_access"))));
            return true;
         }

         performAsOp(splayer, command);
         player.sendMessage(cfg.Placeholder(player, ChatColor.translateAlternateColorCodes('&', cfg.config.getConfig().getString("successfully.player.command").replace("[command]","/"+command).replace("[player]", splayer.getDisplayName()))));
      }

      return true;
   }

   /**
    * Records the target's op state, grants op for one command, and restores the recorded state in
    * finally so it is reset even if performCommand throws; a target who was already op stays op.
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
