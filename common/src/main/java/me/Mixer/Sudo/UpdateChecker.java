/*
 * Fetches the newest published version of a resource on a scheduler task and hands the first
 * whitespace-separated token of the reply to the consumer. An empty reply or a failure means the
 * consumer is not called, and a failure is only logged.
 */
package me.Mixer.Sudo;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads the latest published version of a Spigot resource. The system property sudo.update.address
 * replaces the address that comes before the resource id.
 */
public class UpdateChecker {
    private final JavaPlugin plugin;
    private final int resourceId;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    public void getVersion(final Consumer<String> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            String address = System.getProperty("sudo.update.address", "https://api.spigotmc.org/legacy/update.php?resource=");
            // Scanner swallows read errors, so the catch mostly sees failures to build or open the
            // URL. A read that fails looks like an empty reply.
            try (InputStream in = new URL(address + resourceId).openStream(); Scanner scanner = new Scanner(in)) {
                if (scanner.hasNext()) {
                    consumer.accept(scanner.next());
                }
            } catch (IOException e) {
                plugin.getLogger().info("Cannot look for updates: " + e.getMessage());
            }
        });
    }
}
