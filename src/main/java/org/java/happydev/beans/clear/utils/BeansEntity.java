/*
 * Immutable pair of a Bukkit entity type and a seconds count, set once in the constructor and only
 * read afterwards.
 */
package org.java.happydev.beans.clear.utils;

import org.bukkit.entity.EntityType;

public class BeansEntity {
    private final EntityType type;

    private final int seconds;


    public BeansEntity(EntityType type, int seconds) {
        this.type = type;
        this.seconds = seconds;
    }

    public EntityType getType() {
        return type;
    }

    public int getSeconds() {
        return seconds;
    }
}
