package me.Mixer.Sudo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the part's plug-in on the stand-in server from its plugin.yml, as the server does, and
 * types lines at the server's console. Each test starts without PlaceholderAPI, with the update
 * address giving the plug-in's own version. What every part does alike is tested here.
 */
abstract class PartTest {
    @TempDir
    Path dir;
    Server server;

    @BeforeEach
    void start() throws Exception {
        start("1.0", false);
    }

    /** published: what the update address gives, or null for an address that can't be read. */
    void start(String published, boolean placeholderApi) throws Exception {
        Path latest = dir.resolve("latest-90909");
        Files.deleteIfExists(latest);
        if (published != null) {
            Files.writeString(latest, published);
        }
        System.setProperty("sudo.update.address", dir.toUri() + "latest-");
        server = new Server(dir.resolve("plugins").toFile());
        URL sudo = Main.class.getProtectionDomain().getCodeSource().getLocation();
        URL papi = PlaceholderAPI.class.getProtectionDomain().getCodeSource().getLocation();
        server.start(Server.class.getClassLoader(), placeholderApi ? new URL[] {sudo, papi} : new URL[] {sudo});
    }

    void in(String... lines) throws Exception {
        for (String line : lines) {
            server.input(line);
        }
    }

    void said(String... lines) {
        for (String line : lines) {
            assertTrue(server.output.contains(line), () -> "\"" + line + "\" not in " + server.output);
        }
    }

    void notSaid(String... lines) {
        for (String line : lines) {
            assertFalse(server.output.contains(line), () -> "\"" + line + "\" in " + server.output);
        }
    }

    /** Sets a key of the plug-in's config.yml, which the commands read anew each time. */
    void setConfig(String line, String replacement) throws Exception {
        Path config = dir.resolve("plugins/Sudo/config.yml");
        Files.writeString(config, Files.readString(config).replace(line, replacement));
    }

    @Test
    void startWritesConfigStartsBStatsAndLogsTheUpdateResult() throws Exception {
        said("[Sudo] Enabling Sudo v1.0", "[Sudo] There is not a new update available.");
        assertTrue(Files.exists(dir.resolve("plugins/Sudo/config.yml")));
        assertTrue(Files.exists(dir.resolve("plugins/bStats/config.yml")));
        start("2.0", false);
        said("[Sudo] There is a new update available. Download it here: https://www.spigotmc.org/resources/90909/");
    }

    @Test
    void tabOffersOnlineNames() throws Exception {
        in("join Steve", "join Alex", "tab Steve sudo A");
        said("[Alex]");
    }

    @Test
    void joinTellsUpdateCheckersOfAnotherVersion() throws Exception {
        start("2.0", false);
        in("perm Carl sudo.updatecheck", "join Carl");
        said("[to Carl] Sudo 2.0 is out; this server runs 1.0.", "[to Carl] Download it here: https://www.spigotmc.org/resources/90909/");
    }
}
