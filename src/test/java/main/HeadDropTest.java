/*
 * Drives the plugin end to end on the in-memory server. Each test writes a config.yml, joins named
 * players and kills them, then inspects the world's dropped items, chat messages, recorded sounds,
 * particle counts and stats.json. Timed effects are checked by advancing the scheduler with tick,
 * and a duration of 1 in a config lasts 20 ticks. Every server gets a fresh subfolder of the temp
 * directory, so one test can start several servers with different configs and no shared files.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonParser;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scoreboard.Team;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HeadDropTest {
    @TempDir
    Path folder;
    /**
     * Counts the servers started in this test. The unreadable-stats case relies on it already
     * holding the number of the next server.
     */
    private int servers;

    /**
     * Starts a new server in server0, server1 and so on. A null config writes no file, so the
     * plugin keeps its default.
     */
    private Server start(String config) throws Exception {
        return TestServer.start(folder.resolve("server" + servers++), config);
    }

    /**
     * Reads heads_dropped from the first record in stats.json; the tests that call this kill a
     * single player, so index 0 is that victim.
     */
    private static int headsDropped(Server server) throws Exception {
        Path stats = server.getPluginsFolder().toPath().resolve("HeadDrop/stats.json");
        return JsonParser.parseString(Files.readString(stats)).getAsJsonArray().get(0).getAsJsonObject().get("heads_dropped").getAsInt();
    }

    /**
     * A particle type that never spawned counts as 0.
     */
    private static int particles(World world, Particle particle) {
        return world.getParticles().getOrDefault(particle, 0);
    }

    /** Kills Alice in the given world, by Bob holding the weapon, or by no player when it is null. */
    private int drops(String config, String world, Material weapon) throws Exception {
        Server server = start(config);
        Player alice = server.join("Alice");
        // Moving Alice to the chosen world's spawn makes that world decide the nether rule and
        // holds the item list that is counted.
        alice.teleport(server.getWorld(world).getSpawnLocation());
        Player killer = null;
        if (weapon != null) {
            killer = server.join("Bob");
            // An AIR weapon is an empty hand, but Bob is still the killer, which is what the
            // drop_pvp and drop_pve cases need.
            killer.getInventory().setItemInMainHand(new ItemStack(weapon, 1));
        }
        server.kill(alice, killer);
        return server.getWorld(world).getItems().size();
    }

    @Test
    void pveDeathDropsTheVictimsNamedHeadAndCountsIt() throws Exception {
        Server server = start("head_name: '&aHead of %player%'\nhead_lore: '&7Taken'\n");
        Player alice = server.join("Alice");
        server.kill(alice, null);

        List<Item> items = server.getWorld("world").getItems();
        assertEquals(1, items.size());
        ItemStack head = items.get(0).getItemStack();
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        assertEquals(Material.PLAYER_HEAD, head.getType());
        assertEquals(alice, meta.getOwningPlayer());
        // The expected name has a reset code followed by the translated &a colour code.
        assertEquals("\u00a7r\u00a7aHead of Alice", meta.getDisplayName());
        assertEquals(List.of("\u00a7r\u00a77Taken"), meta.getLore());
        assertEquals(1, headsDropped(server));
        // The second death raises the saved count to 2, so stats.json is rewritten after every
        // drop.
        server.kill(alice, null);
        assertEquals(2, headsDropped(server));

        // With no config written, the default config applies and the head gets no lore.
        Server plain = start(null);
        plain.kill(plain.join("Bob"), null);
        assertNull(plain.getWorld("world").getItems().get(0).getItemStack().getItemMeta().getLore());
    }

    @Test
    void dropRules() throws Exception {
        // Each call starts a new server; 0 means no head dropped and 1 means one did.
        assertEquals(0, drops("drop_nether: false", "world_nether", null));
        assertEquals(1, drops("drop_nether: false", "world", null));
        // An empty-handed kill by Bob counts as PvP, so drop_pvp: false blocks it.
        assertEquals(0, drops("drop_pvp: false", "world", Material.AIR));
        // weapon_selector turns off only axe kills, so the sword kill on the next line still drops
        // a head.
        assertEquals(0, drops("weapon_selector:\n  axe: false", "world", Material.IRON_AXE));
        assertEquals(1, drops("weapon_selector:\n  axe: false", "world", Material.DIAMOND_SWORD));
        assertEquals(0, drops("head_drop_chance: 0.0", "world", null));
        // drop_pve: false blocks deaths with no killer, but not a death caused by a player.
        assertEquals(0, drops("drop_pve: false", "world", null));
        assertEquals(1, drops("drop_pve: false", "world", Material.AIR));
    }

    @Test
    void limitStopsFurtherDropsAndTellsEveryone() throws Exception {
        Server server = start("limit_head_drops_enabled: true\nmax_heads_per_player: 1\nbroadcast_head_drop: true\n");
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        server.kill(alice, null);
        // The second death is over the limit of one, so no second head appears.
        server.kill(alice, null);

        assertEquals(1, server.getWorld("world").getItems().size());
        assertTrue(alice.getMessages().contains(ChatColor.RED + "You have reached the head drop limit (1)"));
        String broadcast = ChatColor.RED + "Alice's head could not drop because they reached the limit (1)";
        // The broadcast about the limit reaches every online player, not only the victim.
        assertTrue(alice.getMessages().contains(broadcast) && bob.getMessages().contains(broadcast));

        // A stats.json that cannot be read counts from zero.
        Files.createDirectories(folder.resolve("server" + servers + "/plugins/HeadDrop/stats.json"));
        // Because servers already holds the next number, the directory made above sits at this
        // server's stats.json path and cannot be read as a file. Carol still gets exactly one
        // head.
        Server unreadable = start("limit_head_drops_enabled: true\nmax_heads_per_player: 1\n");
        Player carol = unreadable.join("Carol");
        unreadable.kill(carol, null);
        unreadable.kill(carol, null);
        assertEquals(1, unreadable.getWorld("world").getItems().size());
    }

    @Test
    void dropIsBroadcastAndSounded() throws Exception {
        Server server = start("broadcast_head_drop: true\nbroadcast_message: '&6%player% lost a head'\n"
                + "play_sound_on_drop: true\nhead_drop_sound: entity.item.pickup\n");
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        server.kill(alice, null);

        // %player% becomes the victim's name and &6 becomes the gold code, and every online player
        // receives the message.
        assertTrue(alice.getMessages().contains("\u00a76Alice lost a head") && bob.getMessages().contains("\u00a76Alice lost a head"));
        // The sound key from the config is passed through as written and played exactly once.
        assertEquals(List.of("entity.item.pickup"), server.getWorld("world").getSounds());
    }

    @Test
    void headGlowsInItsTeamColourForItsDuration() throws Exception {
        Server server = start("glowing_enabled: true\nglowing_color: red\nglowing_duration: 1\n");
        server.kill(server.join("Alice"), null);
        Item head = server.getWorld("world").getItems().get(0);
        // The plugin puts the dropped head in a scoreboard team named glowingHead and gives that
        // team the configured colour.
        Team team = server.getScoreboardManager().getMainScoreboard().getTeam("glowingHead");

        // A non-player entity joins a team under its UUID string.
        assertTrue(head.isGlowing() && team.hasEntry(head.getUniqueId().toString()));
        assertEquals(ChatColor.RED, team.getColor());
        assertEquals(Team.OptionStatus.NEVER, team.getOption(Team.Option.NAME_TAG_VISIBILITY));
        assertEquals(Team.OptionStatus.NEVER, team.getOption(Team.Option.COLLISION_RULE));
        // A duration of 1 lasts 20 ticks, so the head still glows after 19 ticks and has stopped
        // glowing and left the team after the 20th.
        server.tick(19);
        assertTrue(head.isGlowing());
        server.tick(1);
        assertFalse(head.isGlowing() || team.hasEntry(head.getUniqueId().toString()));
    }

    @Test
    void particlesForTheirDurationOrForever() throws Exception {
        Server server = start("particles_enabled: true\nparticle_type: heart\nparticles_duration: 1\n");
        World world = server.getWorld("world");
        server.kill(server.join("Alice"), null);
        server.tick(10);
        // Alice's head drops at tick 0 and Bob's at tick 10, so after 30 ticks in total both
        // one-second emitters have run out.
        server.kill(server.join("Bob"), null);
        server.tick(20);
        int spawned = particles(world, Particle.HEART);
        assertTrue(spawned > 0);
        server.tick(40);
        // Seeing no new hearts over the next 40 ticks shows that both emitters stopped.
        assertEquals(spawned, particles(world, Particle.HEART));

        // infinite never ends, and the test expects the sparkles type to spawn FLAME particles.
        Server forever = start("particles_enabled: true\nparticle_type: sparkles\nparticles_duration: infinite\n");
        World foreverWorld = forever.getWorld("world");
        forever.kill(forever.join("Alice"), null);
        forever.tick(200);
        spawned = particles(foreverWorld, Particle.FLAME);
        forever.tick(40);
        // The count is still rising after 240 ticks.
        assertTrue(particles(foreverWorld, Particle.FLAME) > spawned);
    }

    @Test
    void pickingUpTheHeadStopsItsEffects() throws Exception {
        Server server = start("glowing_enabled: true\nglowing_duration: infinite\nparticles_enabled: true\nparticles_duration: infinite\n");
        World world = server.getWorld("world");
        Player bob = server.join("Bob");
        server.kill(server.join("Alice"), null);
        Item head = world.getItems().get(0);
        // A stone dropped 100 blocks away becomes Bob's nearest item there, so the first pickup
        // takes the stone and the head's effects must continue.
        Location away = world.getSpawnLocation().add(100, 0, 0);
        world.dropItemNaturally(away, new ItemStack(Material.STONE, 1));
        bob.teleport(away);
        server.pickup(bob);
        server.tick(10);
        int spawned = particles(world, Particle.FLAME);
        server.tick(10);
        assertTrue(head.isGlowing() && particles(world, Particle.FLAME) > spawned);

        bob.teleport(world.getSpawnLocation());
        // Back at spawn the head is the nearest item, so this pickup takes it.
        assertEquals(head, server.pickup(bob));
        spawned = particles(world, Particle.FLAME);
        server.tick(20);
        assertFalse(head.isGlowing());
        // After the pickup the head stops glowing at once and no more flames spawn.
        assertEquals(spawned, particles(world, Particle.FLAME));
    }

    @Test
    void headDespawnsAfterItsTime() throws Exception {
        Server server = start("head_despawn_time: 1\n");
        // This is the world's own list, not a copy, so the asserts below see despawned items
        // vanish.
        List<Item> items = server.getWorld("world").getItems();
        server.kill(server.join("Alice"), null);
        server.tick(10);
        server.kill(server.join("Bob"), null);
        Item second = items.get(1);
        server.tick(9);
        assertEquals(2, items.size());
        // With a one-second despawn time, the first head goes at tick 20 and Bob's head, dropped
        // at tick 10, goes at tick 30.
        server.tick(1);
        assertEquals(List.of(second), items);
        server.tick(10);
        assertEquals(0, items.size());
    }

    @Test
    void firstJoinIsWelcomedUnlessTurnedOff() throws Exception {
        Server server = start(null);
        Player alice = server.join("Alice");
        Player bob = server.join("Bob");
        // Only Alice, the first player to join this server, gets a message, and it is the
        // thank-you text; Bob gets none.
        assertEquals(1, alice.getMessages().size());
        assertTrue(alice.getMessages().get(0).contains("Thank you for using"));
        assertTrue(bob.getMessages().isEmpty());

        assertTrue(start("show_first_join_message: false\n").join("Alice").getMessages().isEmpty());
    }
}
