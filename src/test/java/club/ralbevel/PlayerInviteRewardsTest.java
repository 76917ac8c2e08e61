package club.ralbevel;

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
    private ConsoleServer server;

    @BeforeEach
    void start() throws Exception {
        Files.deleteIfExists(CONFIG);
        restart();
    }

    @Test
    void startWritesTheConfigAndWelcomesOnlyAFirstVisit() {
        assertTrue(Files.exists(CONFIG));
        List<String> output = run("join Ann 127.0.0.2", "quit Ann", "join Ann 127.0.0.2");
        assertEquals(5, output.size());
        assertEquals("[Ann] §6Welcome, §eAnn§6! (click /open menu, hover §aOpen the invite menu)", output.get(0));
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
        return server.output;
    }
}
