// Stand-in for Bukkit's PlayerPickupItemEvent.
package org.bukkit.event.player;

import org.bukkit.entity.Item;

/**
 * Holds only the item; Bukkit's event also gives the player and can be cancelled.
 */
public class PlayerPickupItemEvent {
    private final Item item;

    public PlayerPickupItemEvent(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }
}
