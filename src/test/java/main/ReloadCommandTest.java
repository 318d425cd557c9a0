/*
 * Checks that /head reload rereads config.yml only for a player who holds the permission. After
 * drop_pve is switched off in the file, refused reloads by the console and by a non-op Bob leave
 * PvE drops on. A reload by the op Alice then turns them off.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReloadCommandTest {
    @Test
    void reloadTakesTheFileOnlyForAPlayerWithThePermission(@TempDir Path folder) throws Exception {
        Server server = TestServer.start(folder, null);
        World world = server.getWorld("world");
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        Path config = folder.resolve("plugins/HeadDrop/config.yml");
        // Only the file changes here, so the running plugin still has drop_pve on until a reload
        // succeeds.
        Files.writeString(config, Files.readString(config).replace("drop_pve: true", "drop_pve: false"));

        server.dispatchCommand(server.getConsoleSender(), "head reload");
        assertTrue(server.getConsoleSender().getMessages().contains(ChatColor.RED + "This command can only be executed by a player"));
        server.dispatchCommand(bob, "head reload");
        assertTrue(bob.getMessages().contains(ChatColor.RED + "You do not have permission to execute this command"));
        server.kill(bob, null);
        // Bob's PvE death still drops a head, so neither refused reload applied the edited file.
        assertEquals(1, world.getItems().size());

        alice.setOp(true);
        server.dispatchCommand(alice, "head reload");
        assertTrue(alice.getMessages().contains(ChatColor.GREEN + "Configuration reloaded successfully !"));
        server.kill(alice, null);
        // The count stays at 1 because Alice's PvE death after the reload drops nothing.
        assertEquals(1, world.getItems().size());
    }
}
