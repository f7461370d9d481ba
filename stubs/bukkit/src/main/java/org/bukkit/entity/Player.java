// Stand-in for Bukkit's Player: an online player of the stand-in server, whose permissions and op
// status the server keeps by name.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final Server server;
    private final String name;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public void sendMessage(String message) {
        server.print("[to " + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return isOp() || server.permissions.getOrDefault(name, Set.of()).contains(permission);
    }

    public boolean isOp() {
        return server.ops.contains(name);
    }

    public void setOp(boolean op) {
        if (op) {
            server.ops.add(name);
        } else {
            server.ops.remove(name);
        }
    }

    public boolean performCommand(String command) {
        return server.dispatchCommand(this, command);
    }

    /** A leading slash runs the rest as this player's command; other text goes to the chat. */
    public void chat(String message) {
        if (message.startsWith("/")) {
            performCommand(message.substring(1));
        } else {
            server.print("<" + name + "> " + message);
        }
    }
}
