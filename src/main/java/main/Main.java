/*
 * Turns player deaths into dropped player-head items, gated by a chain of config-driven checks. As
 * both the plugin and its own listener, Main reads config.yml into fields in loadConfig.
 * onPlayerDeath then checks the dimension, the PvP or PvE source, the killer's weapon, the
 * per-player limit kept by StatsManager and a random chance before calling dropPlayerHead. A drop
 * builds the named skull, records the count, starts the glow and particle effects and schedules
 * the despawn, while picking up the tracked head stops those effects. loadConfig must run before
 * events are handled, since every check reads the fields it sets.
 */
package main;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bstats.bukkit.Metrics;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
    private boolean showFirstJoinMessage;
    /**
     * Set once the welcome broadcast has been sent; only onEnable clears it, so the message goes
     * out at most once per enable.
     */
    private boolean firstPlayerJoined;

    /**
     * Already uses § colour codes, so it is broadcast as is without translateAlternateColorCodes.
     */
    private final String firstJoinMessage = "-------------------------------------------\n" +
            "§a§lThank you for using §b§lPlayer's Head Drop §a§l!§r\n" +
            "§eCheck out all versions of the plugin here : §r§e§nhttps://downloads.example/plugin§r\n" +
            "§dJoin our community on Discord : §nhttps://chat.example/invite§r\n" +
            "§7§oModify config.yml to stop displaying this message.§r\n" +
            "-------------------------------------------";

    private boolean dropPvp;
    private boolean dropPve;


    private DimensionConfig dimensionConfig;
    /**
     * Maps a lowercase weapon word to whether kills with it may drop heads; loadConfig fills it
     * with nine fixed words, each defaulting to true.
     */
    private Map<String, Boolean> weaponSelector;

    /**
     * Compared against Random.nextDouble(), which lies in [0, 1), so a value of 1.0 or more drops
     * a head every time.
     */
    private double headDropChance;
    private boolean limitHeadDropsEnabled;
    private int maxHeadsPerPlayer;
    /**
     * In seconds; it is converted to ticks when the despawn task is scheduled.
     */
    private int headDespawnTime;
    private boolean broadcastHeadDrop;
    /**
     * Raw template; %player% is replaced and & codes are translated only at broadcast time.
     */
    private String broadcastMessage;

    private String droppedHeadName;
    private String droppedHeadLore;

    private boolean playSoundOnDrop;
    private String headDropSound;


    private boolean particlesEnabled;
    private int particlesDuration;
    private ParticleEffects particleEffects;

    private boolean glowingEnabled;
    private int glowingDuration;
    private GlowingEffect glowingEffect;

    /**
     * Holds only the most recently dropped head, and each drop overwrites it. Pickup handling and
     * effect stopping act on whatever item this holds at that moment.
     */
    private Item droppedHeadItem;
    private File statsFile;
    private JsonObject statsJson;

    private HeadDropMetrics headDropMetrics;
    private StatsManager statsManager;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when no config file exists yet, so loadConfig below
        // has a file with the default keys to read.
        this.saveDefaultConfig();
        this.loadConfig();
        getServer().getPluginManager().registerEvents(this, this);

        int pluginId = 24050;
        Metrics metrics = new Metrics(this, pluginId);
        // The bStats instance is wrapped in HeadDropMetrics together with whether config.yml
        // differs from the bundled default.
        boolean configModified = isConfigModified();
        this.headDropMetrics = new HeadDropMetrics(metrics, configModified);

        this.firstPlayerJoined = false;

        this.getCommand("head").setExecutor(new HeadCommandExecutor(this));
        this.getCommand("head").setTabCompleter(new HeadTabCompleter());


        // Loads or creates stats.json in the data folder; head-limit checks and drop counts all go
        // through this instance.
        this.statsManager = new StatsManager(getDataFolder());

        getLogger().info("HeadDrop plugin has been enabled");
    }

    @Override
    public void onDisable() {
        // Writes the in-memory stats array to stats.json once more on shutdown, although each drop
        // already saves it.
        this.statsManager.saveStatsFile();
        getLogger().info("HeadDrop plugin has been disabled");
    }

    /**
     * Reads every setting with a fallback default and replaces the effect helpers with new
     * instances, so a reload affects later drops. Because getConfig returns the cached copy,
     * callers that want the values on disk must call reloadConfig first.
     */
    public void loadConfig() {
        FileConfiguration config = this.getConfig();

        this.showFirstJoinMessage = config.getBoolean("show_first_join_message", true);

        this.dropPvp = config.getBoolean("drop_pvp", true);
        this.dropPve = config.getBoolean("drop_pve", true);

        this.dimensionConfig = new DimensionConfig(config);

        this.weaponSelector = new HashMap<>();
        // Each word is later matched as a substring of the held item's material name; see
        // isWeaponAllowed.
        String[] weapons = new String[]{"sword", "axe", "trident", "mace", "bow", "crossbow", "pickaxe", "shovel", "hoe"};

        for (String type : weapons) {
            this.weaponSelector.put(type, config.getBoolean("weapon_selector." + type, true));
        }

        this.headDropChance = config.getDouble("head_drop_chance", 1.0);
        this.limitHeadDropsEnabled = config.getBoolean("limit_head_drops_enabled", false);
        this.maxHeadsPerPlayer = config.getInt("max_heads_per_player", 5);
        this.headDespawnTime = config.getInt("head_despawn_time", 300);
        this.broadcastHeadDrop = config.getBoolean("broadcast_head_drop", false);
        this.broadcastMessage = config.getString("broadcast_message", "§6[HeadDrop]§r §c%player%'s§r§6 head has been dropped !§r");


        // & codes become § colour codes once, here, so &c%player%'s Head gives a red name;
        // %player% is filled in at each drop.
        this.droppedHeadName = ChatColor.translateAlternateColorCodes('&', config.getString("head_name", "%player%'s Head"));
        this.droppedHeadLore = ChatColor.translateAlternateColorCodes('&', config.getString("head_lore", ""));

        this.playSoundOnDrop = config.getBoolean("play_sound_on_drop", false);
        this.headDropSound = config.getString("head_drop_sound", "entity.player.levelup");


        this.particlesEnabled = config.getBoolean("particles_enabled", false);
        // "infinite" is stored as -1
        String particlesDurationValue = config.getString("particles_duration", "10");
        if ("infinite".equalsIgnoreCase(particlesDurationValue)) {
            this.particlesDuration = -1;
        } else {
            // Any other text that is not a whole number, such as 10s, logs a warning and falls
            // back to 10 seconds.
            try {
                this.particlesDuration = Integer.parseInt(particlesDurationValue);
            } catch (NumberFormatException e) {
                getLogger().warning("Invalid value for particles_duration. Resetting to default (10 seconds).");
                this.particlesDuration = 10;
            }
        }
        // Resolved to a Particle only inside ParticleEffects, where an unknown name falls back to
        // FLAME.
        String particleType = config.getString("particle_type", "flame");

        this.glowingEnabled = config.getBoolean("glowing_enabled", false);
        // Parsed the same way as particles_duration: infinite gives -1, and a value that is not a
        // number gives 10.
        String glowingDurationValue = config.getString("glowing_duration", "10");
        if ("infinite".equalsIgnoreCase(glowingDurationValue)) {
            this.glowingDuration = -1;
        } else {
            try {
                this.glowingDuration = Integer.parseInt(glowingDurationValue);
            } catch (NumberFormatException e) {
                getLogger().warning("Invalid value for glowing_duration. Resetting to default (10 seconds).");
                this.glowingDuration = 10;
            }
        }
        String glowingColor = config.getString("glowing_color", "white");

        // Built last so that they receive the durations parsed above.
        this.particleEffects = new ParticleEffects(this, particlesEnabled, particlesDuration, particleType);
        this.glowingEffect = new GlowingEffect(this, glowingEnabled, glowingColor, glowingDuration);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // firstPlayerJoined is set only when the message is enabled, so switching it on through a
        // reload lets the next join broadcast it.
        if (!firstPlayerJoined && showFirstJoinMessage) {
            firstPlayerJoined = true;
            // Sent to every online player, not only to the one who joined.
            Bukkit.broadcastMessage(firstJoinMessage);
        }
    }

    private void loadStatsFile() {
        statsFile = new File(getDataFolder(), "stats.json");
        if (!statsFile.exists()) {
            try {
                statsFile.getParentFile().mkdirs();
                statsFile.createNewFile();
                statsJson = new JsonObject();
                saveStatsFile();
            } catch (IOException ignored) {
                getLogger().warning("Failed to create or load stats file.");
            }
        } else {
            try (FileReader reader = new FileReader(statsFile)) {
                statsJson = new JsonParser().parse(reader).getAsJsonObject();
            } catch (IOException e) {
                getLogger().warning("Failed to load stats file: " + e.getMessage());
                statsJson = new JsonObject();
            }
        }
    }

    private void saveStatsFile() {
        if (statsFile == null || !statsFile.exists())
            return;
        if (statsJson == null)
            statsJson = new JsonObject();
        try (FileWriter writer = new FileWriter(statsFile)) {
            Gson gson = new Gson();
            gson.toJson(statsJson, writer);
        } catch (IOException e) {
        }
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        Player killer = player.getKiller();
        // The checks below each return without a drop when they fail, in this order: dimension,
        // death source and weapon, limit, then chance.
        World.Environment dimension = player.getWorld().getEnvironment();

        if (!dimensionConfig.isDropAllowed(dimension))
            return;


        // getKiller is non-null only for deaths credited to a player, so this branch is PvP and
        // the else branch covers every other death.
        if (killer != null) {
            if (!dropPvp)
                return;

            // Only the killer's main hand is checked, and an empty hand passes.
            if (!isWeaponAllowed(killer.getInventory().getItemInMainHand()))
                return;
        } else {

            if (!dropPve)
                return;
        }
        // The limit is checked before the chance roll, so a capped player gets the message even
        // when the roll would have failed. With max_heads_per_player at 5, a player whose recorded
        // count is 5 gets no more heads.
        if (limitHeadDropsEnabled && hasReachedHeadLimit(player)) {
            player.sendMessage(ChatColor.RED + "You have reached the head drop limit (" + maxHeadsPerPlayer + ")");
            if (broadcastHeadDrop) {
                String limitBroadcastMessage = ChatColor.RED + player.getName()
                        + "'s head could not drop because they reached the limit (" + maxHeadsPerPlayer + ")";
                getServer().broadcastMessage(limitBroadcastMessage);
            }
            return;
        }


        // Only a successful roll reaches dropPlayerHead, which is where the player's count goes
        // up.
        if (shouldDropHead()) {
            dropPlayerHead(player);
            if (broadcastHeadDrop) {
                // The placeholder is replaced first and & colour codes are translated afterwards;
                // the default template already uses § codes.
                String message = broadcastMessage.replace("%player%", player.getName());
                getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', message));
            }
        }
    }

    /**
     * Spawns a skull owned by the dead player at their death location, then records the drop and
     * starts the effects on the spawned entity.
     */
    private void dropPlayerHead(Player player) {
        Location dropLocation = player.getLocation();
        ItemStack playerHead = new ItemStack(Material.PLAYER_HEAD, 1);

        SkullMeta meta = (SkullMeta) playerHead.getItemMeta();
        if (meta != null) {
            // Makes the skull show this player's skin.
            meta.setOwningPlayer(player);

            String headName = droppedHeadName.replace("%player%", player.getName());
            // The RESET prefix clears the italic style Minecraft gives renamed items by default.
            meta.setDisplayName(ChatColor.RESET + headName);

            playerHead.setItemMeta(meta);
            // The skull meta is applied before the lore is set, so the ItemMeta read back here
            // already carries the owner and the name.
            ItemMeta itemMeta = playerHead.getItemMeta();
            if (itemMeta != null) {
                if (!droppedHeadLore.isEmpty()) {
                    String loreText = ChatColor.RESET + droppedHeadLore;
                    itemMeta.setLore(Collections.singletonList(loreText));
                } else {
                    // An empty head_lore clears the lore instead of leaving a blank line.
                    itemMeta.setLore(null);
                }
                playerHead.setItemMeta(itemMeta);
            }
        }

        // The returned entity becomes the tracked head and replaces any earlier one.
        droppedHeadItem = player.getWorld().dropItemNaturally(dropLocation, playerHead);
        // Counted only here, when a head actually spawns; StatsManager rewrites the file on every
        // update.
        updatePlayerStats(player);
        this.headDropMetrics.incrementHeadsDropped();
        // Both effects attach to the spawned entity; ParticleEffects returns at once when
        // particles are disabled.
        glowingEffect.startGlowing(droppedHeadItem);

        particleEffects.startEffect(droppedHeadItem);

        if (playSoundOnDrop) {
            playHeadDropSound(dropLocation);
        }

        // Runs headDespawnTime seconds later at 20 ticks per second, for example 300 -> 6000
        // ticks. It removes this head, and stops the effects only while this head is still tracked.
        Item despawningHead = droppedHeadItem;
        getServer().getScheduler().runTaskLater(this, () -> {
            if (despawningHead == droppedHeadItem) {
                particleEffects.stopEffect();
                droppedHeadItem = null;
            }
            // The scheduled head is removed whether or not a newer head has taken its place in the
            // field.
            despawningHead.remove();
        }, headDespawnTime * 20L);
    }

    /**
     * With a chance of 0.25, a roll of 0.2 drops a head and a roll of 0.3 does not.
     */
    private boolean shouldDropHead() {
        Random random = new Random();
        double randomValue = random.nextDouble();
        if (randomValue <= headDropChance) {
            return true;
        } else {
            return false;
        }
    }

    private void playHeadDropSound(Location dropLocation) {
        World world = dropLocation.getWorld();
        if (world != null) {
            // A volume of 10 makes the sound carry well beyond the default range; the key comes
            // from head_drop_sound, for example entity.player.levelup.
            world.playSound(dropLocation, headDropSound, 10.0f, 1.0f);
        }
    }

    private boolean hasReachedHeadLimit(Player player) {
        // Counts are keyed by UUID, so a renamed player keeps their count.
        return this.statsManager.hasReachedHeadLimit(player.getUniqueId(), maxHeadsPerPlayer);
    }

    private void updatePlayerStats(Player player) {
        this.statsManager.updatePlayerStats(player.getUniqueId(), player.getName());
    }

    @EventHandler
    public void onPlayerPickupItem(PlayerPickupItemEvent event) {
        // Only the tracked entity matches; when nothing is tracked, droppedHeadItem is null and
        // equals returns false.
        if (event.getItem().equals(droppedHeadItem)) {
            glowingEffect.stopGlowing(droppedHeadItem);
            particleEffects.stopEffect();
            // Cleared so that the pending despawn task sees a different value and does not stop
            // the effects a second time.
            droppedHeadItem = null;
        }
    }

    /**
     * Returns false if the lowercase material name contains any disabled word: DIAMOND_SWORD
     * becomes diamond_sword, which contains sword. Because matching is by substring, disabling axe
     * also blocks pickaxes and disabling bow also blocks crossbows. An empty hand, and any item
     * that matches no disabled word, is allowed.
     */
    private boolean isWeaponAllowed(ItemStack item) {
        if (item == null || item.getType() == Material.AIR)
            return true;

        Material material = item.getType();
        for (Map.Entry<String, Boolean> entry : weaponSelector.entrySet()) {
            String weapon = entry.getKey();
            boolean allowed = entry.getValue();

            if (material.name().toLowerCase().contains(weapon) && !allowed) {
                return false;
            }
        }

        return true;
    }

    private boolean isConfigModified() {
        // Both configs are dumped to YAML text and compared as strings, so any difference in keys
        // or values counts as modified; an exception while comparing also reports modified.
        InputStreamReader defaultConfigStream = new InputStreamReader(getResource("config.yml"));
        FileConfiguration defaultConfig = YamlConfiguration.loadConfiguration(defaultConfigStream);

        try {
            String defaultConfigString = defaultConfig.saveToString();
            String currentConfigString = getConfig().saveToString();
            return !defaultConfigString.equals(currentConfigString);
        } catch (Exception e) {
            getLogger().warning("An error occurred while comparing configs: " + e.getMessage());
            return true;
        }
    }
}
