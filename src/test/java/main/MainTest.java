/*
 * Checks the plugin's lifecycle on the in-memory server. Enabling it copies the bundled config.yml
 * unchanged into plugins/HeadDrop, creates stats.json there and registers /head. Stopping the
 * server disables it, writes the stats again and logs the disable message.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import com.google.gson.JsonParser;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {
    @Test
    void serverEnablesThePluginWithItsFilesAndCommand(@TempDir Path folder) throws Exception {
        Server server = new Server(folder.toFile());
        JavaPlugin plugin = server.load(TestServer.PLUGIN);

        assertTrue(plugin.isEnabled());
        assertEquals(Files.readString(TestServer.PLUGIN.toPath().resolve("config.yml")),
                Files.readString(folder.resolve("plugins/HeadDrop/config.yml")));
        assertTrue(Files.exists(folder.resolve("plugins/HeadDrop/stats.json")));

        server.dispatchCommand(server.getConsoleSender(), "head");
        // A bare /head sends the console two messages: the red usage line, then the usage text
        // without colour.
        assertEquals(List.of(ChatColor.RED + "Usage : /head <give|reload>", "/head <give|reload>"),
                server.getConsoleSender().getMessages());
    }

    @Test
    void stopWritesStatsAgain(@TempDir Path folder) throws Exception {
        Server server = TestServer.start(folder, null);
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        server.kill(alice, null);
        server.kill(bob, null);
        Path stats = folder.resolve("plugins/HeadDrop/stats.json");
        // The file is deleted before stop, so its presence afterwards proves that stop wrote it.
        Files.delete(stats);
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
        // Captures records sent to the java.util.logging logger named HeadDrop.
        Logger.getLogger("HeadDrop").addHandler(handler);

        server.stop();
        // StreamHandler buffers its output, so it must be flushed before the stream is read.
        handler.flush();
        // There is one entry per killed player, in join order, each with name, uuid and a count of
        // 1.
        assertEquals("[{\"name\":\"Alice\",\"uuid\":\"" + alice.getUniqueId() + "\",\"heads_dropped\":1},"
                + "{\"name\":\"Bob\",\"uuid\":\"" + bob.getUniqueId() + "\",\"heads_dropped\":1}]",
                JsonParser.parseString(Files.readString(stats)).toString());
        assertTrue(log.toString().contains("HeadDrop plugin has been disabled"));
    }
}
