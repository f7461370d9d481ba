/*
 * Drives the Sudo plug-in by typed console lines and checks what the server prints, for /sudo,
 * /sudoconsole and /sudoforce in a version where players need sudo.use.other. said and notSaid
 * look for whole lines anywhere in the output since the last start, ignoring order. So an
 * expectation can be met by any earlier input, and exact spacing matters: a trailing space or not.
 */
package me.Mixer.Sudo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

class SudoTest extends PartTest {

    @Test
    void playerMakesAnotherSayOrRun() throws Exception {
        in("join Steve", "join Alex", "perm Steve sudo.use.other", "Steve: /sudo Alex hello", "Steve: /sudo Alex /spawn");
        // /spawn reaches Alex as a command, and the server answers him Unknown command.
        // Confirmations to a player carry no trailing space here, unlike the console's.
        said("<Alex> hello", "[to Steve] Alex said hello", "[to Alex] Unknown command.", "[to Steve] Alex ran /spawn");
    }

    @Test
    void playerMakesEveryoneSayLessBypassHoldersWhenAllBypassIsOff() throws Exception {
        // Alex holds sudo.bypass.player, yet with the written default all-bypass_bypass: true the
        // * target still makes him speak.
        in("join Steve", "join Alex", "perm Steve sudo.use.other", "perm Alex sudo.bypass.player", "Steve: /sudo * hello");
        said("<Steve> hello", "<Alex> hello", "[to Steve] Everyone said hello");
        // Turning the key off makes * skip bypass holders. The replace does nothing if that exact
        // text is missing, and then the notSaid below fails.
        setConfig("all-bypass_bypass: true", "all-bypass_bypass: false");
        in("Steve: /sudo * bye");
        said("<Steve> bye");
        notSaid("<Alex> bye");
    }

    @Test
    void consoleMakesOneOrEveryoneSayOrRun() throws Exception {
        in("join Steve", "join Alex", "sudo Alex hello", "sudo * /spawn");
        // Results told to the console end with a space, and /spawn run for * reaches both players.
        said("<Alex> hello", "Alex said hello ", "[to Steve] Unknown command.", "[to Alex] Unknown command.", "Everyone ran /spawn ");
    }

    @Test
    void playerIsRefused() throws Exception {
        // said ignores order, so it checks that these three refusals appear without tying each one
        // to its input.
        in("join Steve", "Steve: /sudo Alex hi", "perm Steve sudo.use.other", "Steve: /sudo Alex", "Steve: /sudo Alex hi");
        said("[to Steve] You don't have permission to do that.", "[to Steve] Name a player (or *) and what to say or run.",
                "[to Steve] No other player is online.");
        // Al is refused although Bukkit.getPlayer would resolve that prefix to Alex, so the
        // command wants the full name.
        in("join Alex", "Steve: /sudo Al hi", "Steve: /sudo Steve hi", "perm Alex sudo.bypass.player", "Steve: /sudo Alex hi");
        said("[to Steve] That player is not online.", "[to Steve] You may not sudo yourself.", "[to Steve] That player can't be sudoed.");
        // Alex has only sudo.use.yourself, so naming Steve is refused.
        in("perm Alex sudo.use.yourself", "Alex: /sudo Steve hi");
        said("[to Alex] You may only sudo yourself.");
        // None of the refused attempts may make anyone speak.
        notSaid("<Alex> hi", "<Steve> hi");
    }

    @Test
    void consoleIsRefused() throws Exception {
        // With nobody online the console is told No player, not No other player. After that come
        // an unknown name and then a holder of the console bypass.
        in("sudo Alex", "sudo Alex hi", "join Alex", "sudo Bob hi", "perm Alex sudo.bypass.console", "sudo Alex hi");
        said("Name a player (or *) and what to say or run.", "No player is online.", "That player is not online.",
                "That player can't be sudoed from the console.");
        notSaid("<Alex> hi");
    }

    @Test
    void sudoConsoleRunsTheCommandAsTheConsole() throws Exception {
        // The built-in say prints the sender's name, so [Server] hi shows the command ran as the
        // console. sudoconsole typed at the console itself is refused.
        in("join Steve", "Steve: /sudoconsole say no", "perm Steve sudo.console", "Steve: /sudoconsole say hi", "sudoconsole say hi");
        said("[to Steve] You don't have permission to do that.", "[Server] hi", "[to Steve] The console ran say hi ",
                "You are the console already.");
        notSaid("[Server] no");
    }

    @Test
    void doubleSlashStaysOneSlashAndASingleSlashIsDropped() throws Exception {
        // One leading slash is dropped, so say runs. A double slash leaves /say, a label the
        // server doesn't know, so only the confirmation shows and no say line.
        in("join Steve", "perm Steve sudo.console", "Steve: /sudoconsole /say one", "Steve: /sudoconsole //say two",
                "sudoforce Steve /say three", "sudoforce Steve //say four");
        said("[Server] one", "[to Steve] The console ran /say two ", "[Steve] three", "Steve ran /say four");
        notSaid("[Server] two", "[Steve] four");
    }

    @Test
    void sudoForceRunsAsOpAndTakesOpBack() throws Exception {
        // say refuses a player who is not op, so [Alex] hi shows that sudoforce ran it with op
        // rights.
        in("join Steve", "join Alex", "sudoforce Alex say hi", "perm Steve sudo.use.force", "Steve: /sudoforce * say all");
        said("[Alex] hi", "Alex ran say hi", "[Steve] all", "[Alex] all", "[to Steve] Everyone ran /say all");
        // The ops set is empty afterwards, so the op given for each forced run is taken back.
        assertEquals(Set.of(), server.ops);
        in("op Alex", "Steve: /sudoforce * say again");
        // Alex, opped by the console beforehand, keeps op after a forced run.
        assertEquals(Set.of("Alex"), server.ops);
    }

    @Test
    void sudoForceIsRefused() throws Exception {
        in("join Steve", "Steve: /sudoforce Alex say hi", "perm Steve sudo.use.force", "Steve: /sudoforce Alex", "Steve: /sudoforce Alex say hi");
        said("[to Steve] You don't have permission to do that.", "[to Steve] Name a player (or *) and what to say or run.",
                "[to Steve] No other player is online.");
        // In turn: a prefix is refused, the player bypass blocks a player, and the console bypass
        // blocks the console.
        in("join Alex", "Steve: /sudoforce Al say hi", "perm Alex sudo.bypass.player", "Steve: /sudoforce Alex say hi",
                "perm Alex sudo.bypass.console", "sudoforce Alex say hi");
        said("[to Steve] That player is not online.", "[to Steve] That player can't be sudoed.", "That player can't be sudoed from the console.");
        // With all-bypass off, * skips Alex, who by now holds both bypasses.
        setConfig("all-bypass_bypass: true", "all-bypass_bypass: false");
        in("Steve: /sudoforce * say all");
        said("[Steve] all");
        notSaid("[Alex] hi", "[Alex] all");
    }

    @Test
    void placeholdersOnlyWithPlaceholderApiAndFromSendPlaceholdersHolders() throws Exception {
        // Without PlaceholderAPI the text passes unchanged even from a send_placeholders holder,
        // and the plug-in logs its absence while starting.
        in("join Steve", "join Alex", "perm Steve sudo.use.other", "perm Steve sudo.send_placeholders", "Steve: /sudo Alex A %player_name%");
        said("<Alex> A %player_name%", "[Sudo] \u00a7cPAPI not found, texts can't use placeholders.");
        // The restart builds a fresh server, so players rejoin and permissions are granted again.
        start("1.0", true);
        said("[Sudo] \u00a7aPAPI found, texts can use placeholders.");
        // B is sent as typed because Steve lacks sudo.send_placeholders. C has %player_name%
        // replaced by the target's name. D is filled too, because the console passes every
        // permission check.
        in("join Steve", "join Alex", "perm Steve sudo.use.other", "Steve: /sudo Alex B %player_name%", "perm Steve sudo.send_placeholders",
                "Steve: /sudo Alex C %player_name%", "sudo Steve D %player_name%");
        said("<Alex> B %player_name%", "<Alex> C Alex", "<Steve> D Steve");
    }
}
