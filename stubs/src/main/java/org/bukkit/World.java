// Stand-in for Bukkit's World: holds dropped items, records sounds and particles.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    public enum Environment {
        NORMAL, NETHER, THE_END
    }

    private final String name;
    private final Environment environment;
    private final List<Item> items = new ArrayList<>();
    private final Map<Particle, Integer> particles = new TreeMap<>();
    private final List<String> sounds = new ArrayList<>();

    public World(String name, Environment environment) {
        this.name = name;
        this.environment = environment;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }

    public List<Item> getItems() {
        return items;
    }

    public Map<Particle, Integer> getParticles() {
        return particles;
    }

    public List<String> getSounds() {
        return sounds;
    }

    public Item dropItemNaturally(Location location, ItemStack stack) {
        // The item is placed at the exact location, whereas Bukkit's natural drop adds a small
        // random offset.
        Item item = new Item(location.clone(), stack);
        items.add(item);
        System.out.println("dropped " + item + " at " + location);
        return item;
    }

    public void playSound(Location location, String sound, float volume, float pitch) {
        sounds.add(sound);
        System.out.println("sound " + sound + " at " + location);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        // Adds one per call and ignores the count and offsets, whereas Bukkit spawns count
        // particles spread by the offsets.
        particles.merge(particle, 1, Integer::sum);
    }
}
