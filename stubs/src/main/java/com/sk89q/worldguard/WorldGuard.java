package com.sk89q.worldguard;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

/**
 * Stand-in for WorldGuard, which no registry serves: a flag registry and cuboid regions per world,
 * set up from the console with "rg define" and "rg flag".
 */
public final class WorldGuard {
    private static WorldGuard instance;
    private final FlagRegistry flagRegistry = new FlagRegistry();
    private final RegionContainer regionContainer = new RegionContainer();

    /**
     * Called by the stand-in server at start: a new WorldGuard when it is installed, none otherwise.
     */
    public static void install(boolean installed) {
        instance = installed ? new WorldGuard() : null;
    }

    public static WorldGuard getInstance() {
        return instance;
    }

    /**
     * The platform's region container is kept here.
     */
    public WorldGuard getPlatform() {
        // Returns this WorldGuard; in WorldGuard the platform is a separate object that holds the
        // region container.
        return this;
    }

    public RegionContainer getRegionContainer() {
        return regionContainer;
    }

    public FlagRegistry getFlagRegistry() {
        return flagRegistry;
    }

    /**
     * Runs "rg define world id x1 y1 z1 x2 y2 z2" or "rg flag world id flag value".
     */
    public String command(String[] words) {
        RegionManager manager = regionContainer.get(new World(words[2]));
        if (words[1].equals("define")) {
            manager.addRegion(new ProtectedRegion(words[3], vector(words, 4), vector(words, 7)));
            return "Region " + words[3] + " defined";
        }
        ProtectedRegion region = manager.getRegion(words[3]);
        Flag<?> flag = flagRegistry.get(words[4]);
        if (region == null || flag == null) {
            return "Unknown region or flag";
        }
        setFlag(region, flag, words[5]);
        return "Flag " + words[4] + " set on " + words[3];
    }

    private static <V> void setFlag(ProtectedRegion region, Flag<V> flag, String input) {
        region.setFlag(flag, flag.parse(input));
    }

    private static BlockVector3 vector(String[] words, int at) {
        return BlockVector3.at(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
    }
}
