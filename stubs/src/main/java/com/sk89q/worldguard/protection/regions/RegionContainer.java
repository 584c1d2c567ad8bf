package com.sk89q.worldguard.protection.regions;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

/**
 * Stand-in for WorldGuard's RegionContainer: a region manager for every world.
 */
public class RegionContainer {
    private final Map<String, RegionManager> managers = new HashMap<>();

    public RegionManager get(World world) {
        // Never null here; WorldGuard gives null for a world with no region data.
        return managers.computeIfAbsent(world.getName(), name -> new RegionManager());
    }
}
