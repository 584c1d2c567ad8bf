package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Stand-in for a Bukkit entity: alive in its world until removed.
 */
public class Entity {
    private final EntityType type;
    private final Location location;
    private boolean dead;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        // Returns the stored Location itself, while Bukkit returns a fresh copy.
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean isDead() {
        return dead;
    }

    public void remove() {
        dead = true;
        getWorld().entities.remove(this);
    }
}
