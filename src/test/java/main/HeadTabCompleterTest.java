/*
 * Runs tab completion through the server with Alice and Bob online and checks each argument
 * position of /head, including case-insensitive prefixes.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HeadTabCompleterTest {
    @Test
    void completesSubCommandsThenOnlinePlayers(@TempDir Path folder) throws Exception {
        Server server = TestServer.start(folder, null);
        Player alice = server.join("Alice");
        server.join("Bob");

        assertEquals(List.of("give", "reload"), server.tabComplete(alice, "head "));
        assertEquals(List.of("reload"), server.tabComplete(alice, "head RE"));
        // For the second argument, the prefix A matches only Alice.
        assertEquals(List.of("Alice"), server.tabComplete(alice, "head give A"));
        assertEquals(List.of("Bob"), server.tabComplete(alice, "head give x b"));
        // A trailing space after the target starts a fourth argument, which gets no suggestions,
        // and after reload the second argument gets none either.
        assertEquals(List.of(), server.tabComplete(alice, "head give x Bob "));
        assertEquals(List.of(), server.tabComplete(alice, "head reload "));
    }
}
