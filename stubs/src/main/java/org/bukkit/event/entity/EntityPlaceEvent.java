package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Stand-in for Bukkit's EntityPlaceEvent: fired before the placed entity joins its world; a cancel
 * stops it.
 */
public class EntityPlaceEvent extends Event {
    private final Entity entity;

    public EntityPlaceEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
