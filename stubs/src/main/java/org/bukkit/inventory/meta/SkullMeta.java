// Stand-in for Bukkit's SkullMeta.
package org.bukkit.inventory.meta;

import org.bukkit.entity.Player;

public class SkullMeta extends ItemMeta {
    private Player owningPlayer;

    public Player getOwningPlayer() {
        return owningPlayer;
    }

    /**
     * Always returns true, and takes a Player where Bukkit takes an OfflinePlayer.
     */
    public boolean setOwningPlayer(Player owner) {
        this.owningPlayer = owner;
        return true;
    }

    @Override
    public String toString() {
        return super.toString() + (owningPlayer == null ? "" : " owner=" + owningPlayer.getName());
    }
}
