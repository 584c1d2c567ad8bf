/*
 * Registers three listeners when disabling is false. When disabling is true, it instead clears the
 * static maps held by the entity and block listener classes: recorded entities go first, then
 * recorded blocks. Each live entity is removed and each block position is set to air. Every key is
 * dropped from its map even when handling that entry fails.
 */
package org.java.happydev.beans.clear.plugin;

import com.cryptomorin.xseries.XMaterial;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.java.happydev.beans.clear.InitializePlugin;
import org.java.happydev.beans.clear.listeners.BlockPlaceNoWG;
import org.java.happydev.beans.clear.listeners.BucketEmptyNoWG;
import org.java.happydev.beans.clear.listeners.EntityPlaceNoWG;

public class BeansClearNoWG {
    
    public BeansClearNoWG(InitializePlugin instance, boolean disabling) {
        // On the registering path nothing is cleared, so calling this with false twice registers
        // duplicate listeners.
        if (!disabling) {
            Bukkit.getPluginManager().registerEvents(new BlockPlaceNoWG(), instance);
            Bukkit.getPluginManager().registerEvents(new EntityPlaceNoWG(), instance);
            Bukkit.getPluginManager().registerEvents(new BucketEmptyNoWG(), instance);
        } else {
            try {
                for (Iterator<Entity> it = EntityPlaceNoWG.spawned.keySet().iterator(); it.hasNext(); ) {
                    Entity e = it.next();
                    try {
                        // Null and already dead entities are skipped, and a throwable from one
                        // entity is swallowed so the remaining entries are still processed.
                        if (e != null && !e.isDead())
                            e.remove();
                    } catch (Throwable throwable) {}
                    // Removing through the iterator keeps the walk over the key set from throwing
                    // ConcurrentModificationException.
                    it.remove();
                } 
                for (Iterator<Block> iterator = BlockPlaceNoWG.blockPlaced.keySet().iterator();
                    iterator.hasNext(); ) {
                    Block block = iterator.next();
                    try {
                        if (block != null && block.getWorld() != null) {
                            // The block is fetched again from its world by location, and that
                            // position, not the stored object, is set to air.
                            block.getWorld().getBlockAt(block.getLocation()).setType(XMaterial.AIR.parseMaterial());
                        }
                    } catch (Throwable throwable) {}
                    iterator.remove();
                } 
            } catch (Exception e) {
                // Only an Exception thrown outside the per-entry try blocks reaches here; it is
                // logged at info level and rethrown unchecked.
                Bukkit.getLogger().info("An error occurred while trying to remove the blocks/entities from the plugin.");
                Bukkit.getLogger().info("This error does not affect anything, but reloading the server is not recommended.");
                throw new RuntimeException(e);
            } 
        } 
    }
}
