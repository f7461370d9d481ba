/*
 * Checks a version whose usage text offers no * target and whose chat lines end in a space,
 * through typed lines and whole-line matches on the output. Besides use and refusals it covers the
 * update notice on join and an update address that can't be read.
 */
package me.Mixer.Sudo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class SudoTest extends PartTest {

    @Test
    void playerMakesAnotherSayOrRun() throws Exception {
        in("join Steve", "join Alex", "perm Steve sudo.use.other", "Steve: /sudo Alex hello", "Steve: /sudo Alex /spawn");
        // Every chat line here ends with a space, so the expected strings keep it.
        said("<Alex> hello ", "[to Steve] Alex said hello ", "[to Alex] Unknown command.", "[to Steve] Alex ran /spawn ");
    }

    @Test
    void consoleMakesOneSayOrRun() throws Exception {
        // The console targets one named player at a time.
        in("join Steve", "join Alex", "sudo Alex hello", "sudo Steve /spawn");
        said("<Alex> hello ", "Alex said hello ", "[to Steve] Unknown command.", "Steve ran /spawn ");
    }

    @Test
    void playerIsRefused() throws Exception {
        in("join Steve", "Steve: /sudo Alex hi", "perm Steve sudo.use.other", "Steve: /sudo Alex", "Steve: /sudo Alex hi");
        // The usage line here doesn't mention (or *).
        said("[to Steve] You don't have permission to do that.", "[to Steve] Name a player and what to say or run.",
                "[to Steve] No other player is online.");
        in("join Alex", "Steve: /sudo Al hi", "Steve: /sudo Steve hi", "perm Alex sudo.bypass.player", "Steve: /sudo Alex hi");
        said("[to Steve] That player is not online.", "[to Steve] You may not sudo yourself.", "[to Steve] That player can't be sudoed.");
        in("perm Alex sudo.use.yourself", "Alex: /sudo Steve hi");
        said("[to Alex] You may only sudo yourself.");
        notSaid("<Alex> hi ", "<Steve> hi ");
    }

    @Test
    void consoleIsRefused() throws Exception {
        in("sudo Alex", "sudo Alex hi", "join Alex", "sudo Bob hi", "perm Alex sudo.bypass.console", "sudo Alex hi");
        said("Name a player and what to say or run.", "No player is online.", "That player is not online.",
                "That player can't be sudoed from the console.");
        notSaid("<Alex> hi ");
    }

    @Test
    void joinSendsNoUpdateNoticeWhenTheVersionsMatchOrWithoutPermission() throws Exception {
        in("perm Carl sudo.updatecheck", "join Carl");
        notSaid("[to Carl] Sudo 1.0 is out; this server runs 1.0.");
        // The restart publishes 2.0, but Dave lacks sudo.updatecheck, so he gets no notice even
        // though the versions differ.
        start("2.0", false);
        in("join Dave");
        notSaid("[to Dave] Sudo 2.0 is out; this server runs 1.0.");
    }

    @Test
    void anUnreadableUpdateAddressIsOnlyLogged() throws Exception {
        // null leaves no latest-90909 file, so opening the update address fails.
        start(null, false);
        in("perm Carl sudo.updatecheck", "join Carl");
        // Index 1 is the line right after Enabling, because the scheduled check runs at once
        // during enable.
        String logged = server.output.get(1);
        assertTrue(logged.startsWith("[Sudo] Cannot look for updates: "), logged);
        // The output must be exactly these lines. The failure is logged once at enable and again
        // on Carl's join, no update notice or result is printed, and perm prints nothing.
        assertEquals(List.of("[Sudo] Enabling Sudo v1.0", logged, "[Sudo] \u00a7cPAPI not found, texts can't use placeholders.", "Carl joined the game", logged), server.output);
    }

    @Test
    void placeholdersOnlyWithPlaceholderApiAndFromSendPlaceholdersHolders() throws Exception {
        in("join Steve", "join Alex", "perm Steve sudo.use.other", "perm Steve sudo.send_placeholders", "Steve: /sudo Alex A %player_name%");
        // A trailing space follows the text here too.
        said("<Alex> A %player_name% ", "[Sudo] \u00a7cPAPI not found, texts can't use placeholders.");
        start("1.0", true);
        said("[Sudo] \u00a7aPAPI found, texts can use placeholders.");
        in("join Steve", "join Alex", "perm Steve sudo.use.other", "Steve: /sudo Alex B %player_name%", "perm Steve sudo.send_placeholders",
                "Steve: /sudo Alex C %player_name%", "sudo Steve D %player_name%");
        said("<Alex> B %player_name% ", "<Alex> C Alex ", "<Steve> D Steve ");
    }
}
