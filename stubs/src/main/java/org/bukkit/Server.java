// Stand-in for a Minecraft server: in memory, loads plug-ins from plugins/ as a real one does.
package org.bukkit;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

import standin.Scheduler;

public class Server {
    private final File pluginsFolder;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final Scheduler scheduler = new Scheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final CommandSender console = new CommandSender("CONSOLE");

    public Server(File folder) {
        this.pluginsFolder = new File(folder, "plugins");
        String[] names = {"world", "world_nether", "world_the_end"};
        for (World.Environment environment : World.Environment.values()) {
            worlds.put(names[environment.ordinal()], new World(names[environment.ordinal()], environment));
        }
        // Replaces any earlier server on each construction, which lets one test start several
        // servers. Bukkit instead refuses to set its server a second time.
        Bukkit.setServer(this);
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    /** Loads and enables every jar in plugins/. */
    public void loadPlugins() throws Exception {
        File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            Arrays.sort(jars, Comparator.comparing(File::getName));
            for (File jar : jars) {
                load(jar);
            }
        }
    }

    /** Loads and enables one plug-in from a jar or a folder of classes. */
    public JavaPlugin load(File source) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(this, source);
        plugins.add(plugin);
        plugin.setEnabled(true);
        return plugin;
    }

    public void stop() {
        for (int i = plugins.size() - 1; i >= 0; i--) {
            plugins.get(i).setEnabled(false);
        }
        plugins.clear();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Collection<World> getWorlds() {
        return worlds.values();
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableCollection(players.values());
    }

    public Player getPlayer(String name) {
        // Exact, case-sensitive lookup by name, whereas Bukkit's getPlayer also matches names
        // case-insensitively and by prefix.
        return players.get(name);
    }

    public int broadcastMessage(String message) {
        // Reaches the console and every player with no permission check, whereas Bukkit sends only
        // to holders of the bukkit.broadcast.user permission.
        console.sendMessage(message);
        players.values().forEach(player -> player.sendMessage(message));
        return players.size();
    }

    public Player join(String name) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        Player player = new Player(name, uuid, worlds.get("world").getSpawnLocation());
        players.put(name, player);
        System.out.println(name + " joined");
        pluginManager.callEvent(new PlayerJoinEvent());
        return player;
    }

    /** Kills a player; a killer of null is a death by anything but a player. */
    public void kill(Player victim, Player killer) {
        victim.setKiller(killer);
        System.out.println(victim.getName() + " died" + (killer == null ? "" : ", killed by " + killer.getName()));
        pluginManager.callEvent(new PlayerDeathEvent(victim));
    }

    /** The player picks up the nearest item in their world, if any. */
    public Item pickup(Player player) {
        Item nearest = null;
        for (Item item : player.getWorld().getItems()) {
            if (nearest == null || item.getLocation().distanceSquared(player.getLocation())
                    < nearest.getLocation().distanceSquared(player.getLocation())) {
                nearest = item;
            }
        }
        if (nearest != null) {
            // The item is taken whatever the listeners do with the event, whereas in Bukkit a
            // cancelled pickup leaves the item on the ground.
            pluginManager.callEvent(new PlayerPickupItemEvent(nearest));
            nearest.remove();
            player.getInventory().addItem(nearest.getItemStack());
        }
        return nearest;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    private PluginCommand getCommand(String label) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label.toLowerCase());
            if (command != null) {
                return command;
            }
        }
        return null;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Completions for a partly typed command line; a trailing space starts a new, empty argument. */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.stripLeading().split(" ", -1);
        PluginCommand command = getCommand(words[0]);
        return command == null ? Collections.emptyList()
                : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
