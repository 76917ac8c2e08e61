/*
 * Runs the plugin end to end on ConsoleServer: each test deletes the saved config, starts a fresh
 * server on the compiled classes and types player lines, then compares the printed lines. run
 * empties the server's shared output list before each batch, so each assertion sees only that
 * batch. restart swaps in a new server on the same config file, which is how picks are checked to
 * survive a restart.
 */
package club.ralbevel;

import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.bukkit.ConsoleServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerInviteRewardsTest {

    private static final Path CONFIG = Paths.get("plugins/PlayerInviteRewards/config.yml");
    private static final String WRONG_SYNTAX = "[Ann] §cUse /open menu or /gotinvitedby <player>.";
    private static final String ALREADY = " §cYou already picked who invited you.";
    private static final List<String> REWARDED = asList("[Ann] §aYou picked Bob.",
            "CONSOLE issued server command: /give Ann diamond 1", "CONSOLE issued server command: /give Bob diamond 1");
    private ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        // Without this delete, picks saved by an earlier test would make later tests get the
        // already-picked reply.
        Files.deleteIfExists(CONFIG);
        restart();
    }

    @Test
    void startWritesTheConfigAndWelcomesOnlyAFirstVisit() {
        assertTrue(Files.exists(CONFIG));
        List<String> output = run("join Ann 127.0.0.2", "quit Ann", "join Ann 127.0.0.2");
        // quit prints nothing, so all five lines come from the two joins; the second join has
        // hasPlayedBefore true.
        assertEquals(5, output.size());
        assertEquals("[Ann] §6Welcome, §eAnn§6! (click /open menu, hover §aOpen the invite menu)", output.get(0));
    }

    @Test
    void openMenuShowsAHeadPerOnlinePlayer() {
        run("join Bob 127.0.0.2", "join Ann 127.0.0.3");
        List<String> output = run("Ann /open menu");
        assertEquals(4, output.size());
        // Ann's head is in slot 1 because online players come back in join order and Bob joined
        // first.
        assertEquals("[Ann] 1: §eAnn [§7Click if they invited you] owner Ann", output.get(2));
        assertEquals(asList(WRONG_SYNTAX, WRONG_SYNTAX, "[Ann] §cYou may not do that."),
                run("Ann /open", "Ann /open foo", "perm Ann inviterewards.menu false", "Ann /open menu"));
        // 53 more joins, each from its own address, bring 55 players online, which the menu
        // refuses.
        for (int i = 0; i < 53; i++) {
            run("join P" + i + " 127.0.1." + i);
        }
        assertEquals("[Bob] §cToo many players for the menu.", run("Bob /open menu").get(0));
    }

    @Test
    void pickingInTheMenuRewardsOnceAndIsSaved() throws Exception {
        run("join Bob 127.0.0.2", "join Ann 127.0.0.3", "join Cy 127.0.0.3", "join Dee 127.0.0.4", "Ann /open menu", "Cy /open menu", "quit Dee");
        // Slots run Bob 0, Ann 1, Cy 2, Dee 3. Dee's head stays after she quits, but picking her
        // prints nothing, and slot 5 is empty, so only the self-pick replies.
        assertEquals(asList("[Ann] §cYou cannot pick yourself."), run("click Ann 1", "click Ann 3", "click Ann 5"));
        assertEquals(REWARDED, run("click Ann 0"));
        String saved = new String(Files.readAllBytes(CONFIG));
        // The saved file must hold a UUID key set to true and Ann's address as a list entry.
        assertTrue(saved.contains("797bad90-405a-3b0c-bc6e-c386fcab7958: true") && saved.contains("- 127.0.0.3"), saved);
        // Cy shares Ann's address, so his pick is refused too, and the menu will not reopen for
        // Ann.
        assertEquals(asList("[Cy]" + ALREADY, "[Ann]" + ALREADY), run("click Cy 0", "Ann /open menu"));
    }

    @Test
    void gotInvitedByRewardsOnceAcrossRestarts() throws Exception {
        run("join Bob 127.0.0.2", "join Ann 127.0.0.3", "join Cy 127.0.0.3", "join Dee 127.0.0.4", "perm Dee inviterewards.invitedby false");
        assertEquals(asList(WRONG_SYNTAX, WRONG_SYNTAX, "[Ann] §cYou cannot pick yourself.", "[Dee] §cYou may not do that."),
                run("Ann /gotinvitedby", "Ann /gotinvitedby Zed", "Ann /gotinvitedby Ann", "Dee /gotinvitedby Bob"));
        assertEquals(REWARDED, run("Ann /gotinvitedby Bob"));
        assertEquals(asList("[Cy]" + ALREADY), run("Cy /gotinvitedby Bob"));
        restart();
        // The new server has forgotten every player and Ann joins from a new address, so the
        // refusal must come from the saved file.
        assertEquals("[Ann]" + ALREADY, run("join Ann 127.0.0.5", "Ann /gotinvitedby Bob").get(5));
    }

    private void restart() throws Exception {
        server = new ConsoleServer();
        server.load(new File("classes"));
    }

    private List<String> run(String... lines) {
        server.output.clear();
        for (String line : lines) {
            server.run(line);
        }
        // The live list is returned, not a copy, so read it before the next run clears it.
        return server.output;
    }
}
