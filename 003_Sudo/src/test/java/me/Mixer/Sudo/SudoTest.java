/*
 * Checks the basic /sudo and /sudoconsole behaviour of a version where players need
 * sudo.use.other: making one player or everyone chat or run a command, running a command as the
 * console, and filling placeholders once PlaceholderAPI is present.
 */
package me.Mixer.Sudo;

import org.junit.jupiter.api.Test;

class SudoTest extends PartTest {

    @Test
    void playerMakesAnotherSayOrRun() throws Exception {
        in("join Steve", "join Alex", "perm Steve sudo.use.other", "Steve: /sudo Alex hello", "Steve: /sudo Alex /spawn");
        said("<Alex> hello", "[to Steve] Alex said hello", "[to Alex] Unknown command.", "[to Steve] Alex ran /spawn");
    }

    @Test
    void playerMakesEveryoneSay() throws Exception {
        in("join Steve", "join Alex", "perm Steve sudo.use.other", "Steve: /sudo * hello");
        said("<Steve> hello", "<Alex> hello", "[to Steve] Everyone said hello");
    }

    @Test
    void consoleMakesOneOrEveryoneSayOrRun() throws Exception {
        in("join Steve", "join Alex", "sudo Alex hello", "sudo * /spawn");
        said("<Alex> hello", "Alex said hello ", "[to Steve] Unknown command.", "[to Alex] Unknown command.", "Everyone ran /spawn ");
    }

    @Test
    void sudoConsoleRunsTheCommandAsTheConsoleForPermissionHolders() throws Exception {
        in("join Steve", "Steve: /sudoconsole say no", "perm Steve sudo.console", "Steve: /sudoconsole say hi", "sudoconsole say hi");
        said("[to Steve] You don't have permission to do that.", "[Server] hi", "[to Steve] The console ran say hi ",
                "You are the console already.");
        notSaid("[Server] no");
    }

    @Test
    void placeholdersWithPlaceholderApi() throws Exception {
        // This line is logged while the plug-in enables, in the start that runs before each test.
        said("[Sudo] \u00a7cPAPI not found, texts can't use placeholders.");
        start("1.0", true);
        in("join Steve", "sudo Steve I am %player_name%");
        // After the restart the console's text has %player_name% replaced by Steve's name.
        said("[Sudo] \u00a7aPAPI found, texts can use placeholders.", "<Steve> I am Steve");
    }
}
