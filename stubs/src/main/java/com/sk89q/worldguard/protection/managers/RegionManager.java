package com.sk89q.worldguard.protection.managers;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

/**
 * Stand-in for WorldGuard's RegionManager: the regions of one world.
 */
public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId(), region);
    }

    /**
     * Ids match exactly here; WorldGuard looks region ids up ignoring case.
     */
    public ProtectedRegion getRegion(String id) {
        return regions.get(id);
    }

    public ApplicableRegionSet getApplicableRegions(BlockVector3 point) {
        Set<ProtectedRegion> applicable = new LinkedHashSet<>();
        regions.values().stream().filter(region -> region.contains(point)).forEach(applicable::add);
        return new ApplicableRegionSet(applicable);
    }
}
