/*
 * Wires up or tears down the second set of listener classes. With disabling false it registers
 * block, entity and bucket listeners. With disabling true it empties those listeners' static
 * entity and block maps, removing live entities and turning recorded block positions into air.
 * Entities are cleared before blocks.
 */
package org.java.happydev.beans.clear.plugin;

import com.cryptomorin.xseries.XMaterial;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.java.happydev.beans.clear.InitializePlugin;
import org.java.happydev.beans.clear.listeners.BlockPlaceWG;
import org.java.happydev.beans.clear.listeners.BucketEmptyWG;
import org.java.happydev.beans.clear.listeners.EntityPlaceWG;

public class BeansClearWG {
  
  public BeansClearWG(InitializePlugin instance, boolean disabling) {
    if (!disabling) {
      Bukkit.getPluginManager().registerEvents(new BlockPlaceWG(), instance);
      Bukkit.getPluginManager().registerEvents(new EntityPlaceWG(), instance);
      Bukkit.getPluginManager().registerEvents(new BucketEmptyWG(), instance);
    } else {
        try {
          for (Iterator<Entity> it = EntityPlaceWG.spawned.keySet().iterator(); it.hasNext(); ) {
            Entity e = it.next();
            try {
                // A dead or null entry is skipped, but its key is still dropped below.
                if (e != null && !e.isDead())
                  e.remove(); 
            } catch (Throwable throwable) {}
            // Runs after the swallowing catch, so a failed removal still leaves the entry out of
            // the map.
            it.remove();
          } 
          for (Iterator<Block> iterator = BlockPlaceWG.blockPlaced.keySet().iterator();
            iterator.hasNext(); ) {
            Block block = iterator.next();
            try {
              if (block != null && block.getWorld() != null) {
                // This needs the block's world to be non-null; the material comes from XSeries
                // rather than a direct Bukkit constant.
                block.getWorld().getBlockAt(block.getLocation()).setType(XMaterial.AIR.parseMaterial());
              }
            } catch (Throwable throwable) {}
            iterator.remove();
          } 
        } catch (Exception e) {
          Bukkit.getLogger().info("An error occurred while trying to remove the blocks/entities from the plugin.");
          Bukkit.getLogger().info("This error does not affect anything, but reloading the server is not recommended.");
          // The rethrow carries the original exception as its cause after the two info lines are
          // logged.
          throw new RuntimeException(e);
        } 
    } 
  }
}
