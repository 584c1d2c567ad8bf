package org.bukkit.entity;

/**
 * Stand-in for Bukkit's EntityType: the entities a player places.
 */
public enum EntityType {
    ARMOR_STAND, MINECART, OAK_BOAT, END_CRYSTAL
}
