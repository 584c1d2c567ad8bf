package org.bukkit;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Bukkit's Material: the materials the plug-in and the console use. XSeries reads
 * BY_NAME to look materials up.
 */
public enum Material {
    AIR, STONE, COBBLESTONE, DIRT, SAND, OAK_PLANKS, WATER, LAVA, WATER_BUCKET, LAVA_BUCKET;

    private static final Map<String, Material> BY_NAME = new HashMap<>();

    static {
        for (Material material : values()) {
            BY_NAME.put(material.name(), material);
        }
    }

    public static Material getMaterial(String name) {
        return BY_NAME.get(name);
    }
}
