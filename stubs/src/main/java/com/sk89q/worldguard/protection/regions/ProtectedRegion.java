package com.sk89q.worldguard.protection.regions;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.flags.Flag;

/**
 * Stand-in for a WorldGuard region: a cuboid between two corners, with its flags.
 */
public class ProtectedRegion {
    private final String id;
    private final BlockVector3 min;
    private final BlockVector3 max;
    private final Map<Flag<?>, Object> flags = new HashMap<>();

    /**
     * WorldGuard's ProtectedRegion is abstract with no corners; this stub acts as its cuboid
     * subclass.
     */
    public ProtectedRegion(String id, BlockVector3 a, BlockVector3 b) {
        this.id = id;
        this.min = BlockVector3.at(Math.min(a.x(), b.x()), Math.min(a.y(), b.y()), Math.min(a.z(), b.z()));
        this.max = BlockVector3.at(Math.max(a.x(), b.x()), Math.max(a.y(), b.y()), Math.max(a.z(), b.z()));
    }

    public String getId() {
        return id;
    }

    public boolean contains(BlockVector3 point) {
        return point.x() >= min.x() && point.x() <= max.x() && point.y() >= min.y() && point.y() <= max.y()
                && point.z() >= min.z() && point.z() <= max.z();
    }

    @SuppressWarnings("unchecked")
    public <V> V getFlag(Flag<V> flag) {
        return (V) flags.get(flag);
    }

    public <V> void setFlag(Flag<V> flag, V value) {
        flags.put(flag, value);
    }
}
