package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;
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
        assertEquals(List.of(ChatColor.RED + "Usage : /head <give|reload>", "/head <give|reload>"),
                server.getConsoleSender().getMessages());
    }
}
