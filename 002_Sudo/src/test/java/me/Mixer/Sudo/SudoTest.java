/*
 * Checks a version of /sudo, /sudoconsole and /sudoforce that players may use without any sudo.use
 * or sudo.console permission, through typed lines and whole-line matches on the output. The
 * refusals covered are usage, missing or self targets and bypass permissions. /sudoforce has its
 * own usage text, and the update notice on join and PlaceholderAPI handling are checked too.
 */
package me.Mixer.Sudo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

class SudoTest extends PartTest {

    @Test
    void playerMakesAnotherSayOrRunAndIsToldWho() throws Exception {
        // Steve holds no sudo permission yet is obeyed. Confirmations to him end with a space.
        in("join Steve", "join Alex", "Steve: /sudo Alex hello", "Steve: /sudo Alex /spawn");
        said("<Alex> hello", "[to Steve] Alex said hello ", "[to Alex] Unknown command.", "[to Steve] Alex ran /spawn ");
    }

    @Test
    void playerMakesEveryoneSayLessBypassHoldersWhenAllBypassIsOff() throws Exception {
        // Alex holds the player bypass, but * reaches him until all-bypass_bypass is turned off.
        in("join Steve", "join Alex", "perm Alex sudo.bypass.player", "Steve: /sudo * hello");
        said("<Steve> hello", "<Alex> hello", "[to Steve] Everyone said hello ");
        setConfig("all-bypass_bypass: true", "all-bypass_bypass: false");
        in("Steve: /sudo * bye");
        said("<Steve> bye");
        notSaid("<Alex> bye");
    }

    @Test
    void consoleMakesOneOrEveryoneSayOrRun() throws Exception {
        in("join Steve", "join Alex", "sudo Alex hello", "sudo * /spawn");
        said("<Alex> hello", "Alex said hello ", "[to Steve] Unknown command.", "[to Alex] Unknown command.", "Everyone ran /spawn ");
    }

    @Test
    void sudoIsRefused() throws Exception {
        // These run first before anyone joins and then with Steve alone, so both No player and No
        // other player come up. Order is not checked.
        in("sudo Alex", "sudo Alex hi", "join Steve", "Steve: /sudo Alex", "Steve: /sudo Bob hi", "Steve: /sudo Steve hi");
        said("Name a player (or *) and what to say or run.", "No player is online.",
                "[to Steve] Name a player (or *) and what to say or run.", "[to Steve] No other player is online.",
                "[to Steve] You may not sudo yourself.");
        // Bob is refused both from Steve and from the console once Alex is online.
        in("join Alex", "Steve: /sudo Bob hi", "sudo Bob hi", "perm Alex sudo.bypass.player", "Steve: /sudo Alex hi",
                "perm Alex sudo.bypass.console", "sudo Alex hi");
        said("[to Steve] That player is not online.", "That player is not online.", "[to Steve] That player can't be sudoed.",
                "That player can't be sudoed from the console.");
        notSaid("<Alex> hi", "<Steve> hi");
    }

    @Test
    void sudoConsoleRunsTheCommandAsTheConsoleKeepingDoubleSlashAsOne() throws Exception {
        // No sudo.console is granted here. One leading slash is dropped, a double slash leaves
        // /say, which is not run as say, and an empty /sudoconsole asks for the command.
        in("join Steve", "Steve: /sudoconsole /say hi", "Steve: /sudoconsole //say two", "Steve: /sudoconsole", "sudoconsole say no");
        said("[Server] hi", "[to Steve] The console ran say hi ", "[to Steve] The console ran /say two ",
                "[to Steve] Name the command to run.", "You are the console already.");
        notSaid("[Server] two", "[Server] no");
    }

    @Test
    void sudoForceRunsAsOpAndGivesBackWhatItTook() throws Exception {
        // //say two reaches Alex as /say rather than say, so no [Alex] two line appears.
        in("join Steve", "join Alex", "sudoforce Alex say hi", "sudoforce Alex //say two", "op Alex", "Steve: /sudoforce * say all");
        said("[Alex] hi", "Alex ran say hi ", "[Steve] all", "[Alex] all", "[to Steve] Everyone ran /say all");
        notSaid("[Alex] two");
        // Only Alex, opped by the console, stays op. Steve, also forced by *, is not left op.
        assertEquals(Set.of("Alex"), server.ops);
    }

    @Test
    void sudoForceIsRefused() throws Exception {
        // sudoforce has its own usage line, naming the command to run. Self and absent targets are
        // refused without order being checked.
        in("join Steve", "Steve: /sudoforce Alex", "Steve: /sudoforce Steve say hi", "Steve: /sudoforce Bob say hi");
        said("[to Steve] Name a player (or *) and the command to run.", "[to Steve] You may not sudo yourself.",
                "[to Steve] No other player is online.");
        in("join Alex", "Steve: /sudoforce Al say hi", "perm Alex sudo.bypass.player", "Steve: /sudoforce Alex say hi",
                "perm Alex sudo.bypass.console", "sudoforce Alex say hi");
        said("[to Steve] That player is not online.", "[to Steve] That player can't be sudoed.", "That player can't be sudoed from the console.");
        setConfig("all-bypass_bypass: true", "all-bypass_bypass: false");
        // With all-bypass off, the console's * skips Alex.
        in("sudoforce * say all");
        said("[Steve] all");
        notSaid("[Alex] hi", "[Alex] all");
    }

    @Test
    void joinSendsNoUpdateNoticeWhenTheVersionsMatch() throws Exception {
        // Carl holds sudo.updatecheck, but the published version equals the running 1.0, so no
        // notice is sent.
        in("perm Carl sudo.updatecheck", "join Carl");
        notSaid("[to Carl] Sudo 1.0 is out; this server runs 1.0.");
    }

    @Test
    void placeholdersOnlyWithPlaceholderApiAndFromSendPlaceholdersHolders() throws Exception {
        in("join Steve", "join Alex", "perm Steve sudo.send_placeholders", "Steve: /sudo Alex A %player_name%");
        said("<Alex> A %player_name%", "[Sudo] &cPlaceholderAPI not found, working without it");
        start("1.0", true);
        // The restart starts a fresh output, which lacks the not-found line once PlaceholderAPI is
        // present.
        notSaid("[Sudo] &cPlaceholderAPI not found, working without it");
        // The permission is granted between B and C. D, from the console, is filled because the
        // console passes every check.
        in("join Steve", "join Alex", "Steve: /sudo Alex B %player_name%", "perm Steve sudo.send_placeholders",
                "Steve: /sudo Alex C %player_name%", "sudo Steve D %player_name%");
        said("<Alex> B %player_name%", "<Alex> C Alex", "<Steve> D Steve");
    }
}
