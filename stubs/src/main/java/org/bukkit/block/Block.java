package org.bukkit.block;

import java.util.List;
import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * Stand-in for a Bukkit block: a position in a world whose type is read from and written to the
 * world. Blocks are equal when world and coordinates are.
 */
public class Block {
    private final World world;
    private final List<Integer> position;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.position = List.of(x, y, z);
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, position.get(0), position.get(1), position.get(2));
    }

    public Material getType() {
        return world.blocks.getOrDefault(position, Material.AIR);
    }

    public void setType(Material type) {
        if (type == Material.AIR) {
            world.blocks.remove(position);
        } else {
            world.blocks.put(position, type);
        }
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(position.get(0) + face.modX, position.get(1) + face.modY, position.get(2) + face.modZ);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Block block && block.world == world && block.position.equals(position);
    }

    @Override
    public int hashCode() {
        return Objects.hash(world.getName(), position);
    }
}
