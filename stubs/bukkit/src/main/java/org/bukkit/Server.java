// Stand-in for a Bukkit server (no server is served here): it loads plug-ins, holds the online
// players with their permissions and op status, runs commands and events, runs every scheduled
// task at once, and reads a console from standard input. README.md lists the console's lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class Server implements BukkitScheduler {
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    public final Set<String> ops = new HashSet<>();
    public final Map<String, Set<String>> permissions = new HashMap<>();
    /** Every line the server has printed, in order. */
    public final List<String> output = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            print(message);
        }

        public boolean hasPermission(String permission) {
            return true;
        }

        public String getName() {
            return "Server";
        }
    };

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.server = this;
    }

    /** Starts the plug-in jars named as arguments, then reads the console until its input ends. */
    public static void main(String[] args) throws Exception {
        URL[] jars = new URL[args.length];
        for (int i = 0; i < args.length; i++) {
            jars[i] = new File(args[i]).toURI().toURL();
        }
        Server server = new Server(new File("plugins"));
        server.start(new URLClassLoader(jars, Server.class.getClassLoader()), jars);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                server.input(line);
            } catch (Exception e) {
                server.print("Error: " + e);
            }
        }
        for (Plugin plugin : server.pluginManager.plugins.values()) {
            ((JavaPlugin) plugin).onDisable();
        }
        System.exit(0);
    }

    /**
     * Loads the plug-in that each source (a jar or a class folder) holds from its plugin.yml, its
     * classes from the given loader; then calls every onLoad, then every onEnable.
     */
    public void start(ClassLoader classes, URL... sources) throws Exception {
        for (URL source : sources) {
            ClassLoader resources = new URLClassLoader(new URL[] {source}, null);
            PluginDescriptionFile description = new PluginDescriptionFile(resources.getResourceAsStream("plugin.yml"));
            JavaPlugin plugin = (JavaPlugin) classes.loadClass(description.getMain()).getConstructor().newInstance();
            plugin.init(this, description, new File(pluginsFolder, description.getName()), resources);
            for (String name : description.getCommands()) {
                commands.put(name, new PluginCommand(name));
            }
            pluginManager.plugins.put(description.getName(), plugin);
        }
        for (Plugin plugin : pluginManager.plugins.values()) {
            ((JavaPlugin) plugin).onLoad();
        }
        for (Plugin plugin : pluginManager.plugins.values()) {
            plugin.getLogger().info("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
            ((JavaPlugin) plugin).enabled = true;
            ((JavaPlugin) plugin).onEnable();
        }
    }

    /** One console line: join, perm, tab, "name: text", or else a console command. */
    public void input(String line) throws Exception {
        String[] words = line.split(" ", 3);
        String typing = words[0].endsWith(":") ? words[0].substring(0, words[0].length() - 1) : null;
        if (words[0].equals("join")) {
            Player player = new Player(this, words[1]);
            players.put(words[1], player);
            print(words[1] + " joined the game");
            pluginManager.callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("perm")) {
            permissions.computeIfAbsent(words[1], name -> new HashSet<>()).add(words[2]);
        } else if (words[0].equals("tab")) {
            print(tab(players.get(words[1]), words[2]).toString());
        } else if (players.containsKey(typing)) {
            players.get(typing).chat(line.substring(words[0].length() + 1));
        } else {
            dispatchCommand(console, line);
        }
    }

    public void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    /** A plug-in's command goes to its executor, and its usage follows a false answer; say and op are built in. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String label = words[0].toLowerCase();
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = commands.get(label);
        boolean allowed = !(sender instanceof Player) || ((Player) sender).isOp();
        if (command != null) {
            if (!command.executor.onCommand(sender, command, label, args)) {
                sender.sendMessage("/" + label);
            }
        } else if (!label.equals("say") && !label.equals("op")) {
            sender.sendMessage("Unknown command.");
            return false;
        } else if (!allowed) {
            sender.sendMessage("You don't have permission to do that.");
        } else if (label.equals("say")) {
            print("[" + sender.getName() + "] " + String.join(" ", args));
        } else {
            ops.add(args[0]);
            sender.sendMessage("Made " + args[0] + " a server operator.");
        }
        return true;
    }

    /** The command's tab completer, or where it offers null or there is none, the matching online names. */
    public List<String> tab(Player player, String text) {
        String[] words = text.split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        List<String> offered = command == null || command.completer == null ? null
                : command.completer.onTabComplete(player, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        String last = words[words.length - 1].toLowerCase();
        return offered != null ? offered
                : players.keySet().stream().filter(name -> name.toLowerCase().startsWith(last)).collect(Collectors.toList());
    }

    /** The player of that name, ignoring case, or else the online player whose name it begins most closely. */
    public Player getPlayer(String name) {
        Player found = null;
        for (Player player : players.values()) {
            String online = player.getName().toLowerCase();
            if (online.equals(name.toLowerCase())) {
                return player;
            }
            if (online.startsWith(name.toLowerCase()) && (found == null || online.length() < found.getName().length())) {
                found = player;
            }
        }
        return found;
    }

    public List<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        task.run();
        return null;
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        task.run();
        return null;
    }
}
