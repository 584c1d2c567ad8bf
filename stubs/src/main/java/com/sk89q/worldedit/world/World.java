package com.sk89q.worldedit.world;

/**
 * Stand-in for WorldEdit's World: a world known by its name.
 */
public record World(String getName) {
}
