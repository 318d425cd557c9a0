// Stand-in for Bukkit's Item: an item lying in a world.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item {
    private final UUID uuid = UUID.randomUUID();
    private final Location location;
    private final ItemStack stack;
    private boolean glowing;

    public Item(Location location, ItemStack stack) {
        this.location = location;
        this.stack = stack;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public Location getLocation() {
        return location.clone();
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public boolean isGlowing() {
        return glowing;
    }

    public void setGlowing(boolean glowing) {
        this.glowing = glowing;
    }

    /**
     * Unlike Bukkit, prints a line on removal; a repeat call finds nothing and prints nothing.
     */
    public void remove() {
        if (location.getWorld().getItems().remove(this)) {
            System.out.println("removed " + this);
        }
    }

    @Override
    public String toString() {
        return stack + " glowing=" + glowing + " uuid=" + uuid;
    }
}
