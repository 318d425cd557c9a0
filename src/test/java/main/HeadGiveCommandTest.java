/*
 * Tests /head give through the server's command dispatch. An op (Alice) or a creative-mode player
 * (Bob) receives the target's head in the first inventory slot, along with a green confirmation.
 * Each refusal returns false, sends a specific red message and leaves the inventories untouched. A
 * fresh server with these two players is set up before every test.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HeadGiveCommandTest {
    private Server server;
    private Player alice;
    private Player bob;

    @BeforeEach
    void startWithAnOpAndAPlayer(@TempDir Path folder) throws Exception {
        server = TestServer.start(folder, null);
        alice = server.join("Alice");
        bob = server.join("Bob");
        alice.setOp(true);
    }

    private static void assertGiven(Player player, Player target) {
        // Slot 0 is checked because the giver's inventory starts empty.
        ItemStack head = player.getInventory().getContents()[0];
        assertEquals(Material.PLAYER_HEAD, head.getType());
        assertEquals(target, ((SkullMeta) head.getItemMeta()).getOwningPlayer());
        assertTrue(player.getMessages().contains(ChatColor.GREEN + "You received the head of " + target.getName()));
    }

    private void assertRefused(CommandSender sender, String command, String message) {
        // Each refusal makes the dispatch return false and sends its message with the red colour
        // code in front.
        assertFalse(server.dispatchCommand(sender, command));
        assertTrue(sender.getMessages().contains(ChatColor.RED + message));
    }

    @Test
    void opOrCreativePlayerGetsTheTargetsHead() {
        bob.setGameMode(GameMode.CREATIVE);

        // The test passes x as the selector, and the third word names the target.
        server.dispatchCommand(alice, "head give x Bob");
        assertGiven(alice, bob);
        server.dispatchCommand(bob, "head give x Alice");
        assertGiven(bob, alice);
    }

    @Test
    void refusalsGiveNoHead() {
        // Only two arguments are given after head, which is too few for give, so the usage line is
        // sent.
        assertRefused(alice, "head give Bob", "Usage : /head give <selector|name> <target>");
        assertRefused(server.getConsoleSender(), "head give x Bob", "This command must be executed by a player");
        // Bob is neither an op nor in Creative mode in this test.
        assertRefused(bob, "head give x Alice", "You can only use this command in Creative mode or as an OP");
        // Carol never joined, so no online player has that name.
        assertRefused(alice, "head give x Carol", "The target player could not be found");
        // A firstEmpty of 0 for both players shows that none of the refusals put a head in slot 0.
        assertEquals(0, alice.getInventory().firstEmpty());
        assertEquals(0, bob.getInventory().firstEmpty());
        // Adds 36 single stones. The check below expects every slot to hold stone, which leaves no
        // free slot for the head.
        for (int slot = 0; slot < 36; slot++) {
            alice.getInventory().addItem(new ItemStack(Material.STONE, 1));
        }
        assertRefused(alice, "head give x Bob", "Your inventory is full. Cannot give the head.");
        // Every slot still holds stone, so the full-inventory refusal changed nothing.
        for (ItemStack stack : alice.getInventory().getContents()) {
            assertEquals(Material.STONE, stack.getType());
        }
    }
}
