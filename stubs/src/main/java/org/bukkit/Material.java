// Stand-in for Bukkit's Material: the plug-in's items and a few weapons.
package org.bukkit;

public enum Material {
    AIR, STONE, PLAYER_HEAD, DIAMOND_SWORD, IRON_AXE, IRON_PICKAXE, BOW, CROSSBOW
}
