package org.java.happydev.beans.clear.listeners;

import com.cryptomorin.xseries.XMaterial;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.java.happydev.beans.clear.InitializePlugin;
import org.java.happydev.beans.clear.managers.BlockManager;
import org.java.happydev.beans.clear.utils.BeansBlock;

/**
 * Turns blocks placed in enabled worlds back into air after a delay, when the placing happens
 * without WorldGuard.
 */
public class BlockPlaceNoWG implements Listener {

    /**
     * Keyed by Block. A null value means the block was tracked through the global all-blocks time
     * rather than a configured entry.
     */
    public static final Map<Block, BeansBlock> blockPlaced = new HashMap<>();

    /**
     * The placement whose task clears each tracked block; placing there again hands the block to
     * the new task, and the earlier one does nothing.
     */
    private static final Map<Block, BlockPlaceEvent> trackedPlacement = new HashMap<>();

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event){
        InitializePlugin plugin = InitializePlugin.getInstance();
        // With no world list in config, every world is enabled; with a list, only worlds named in
        // it are.
        if(InitializePlugin.getConfigFile().contains("no-world-guard.enabled-worlds")){
            List<String> worlds = InitializePlugin.getConfigFile().getStringList("no-world-guard.enabled-worlds");
            if(!worlds.contains(event.getBlock().getWorld().getName())) {
                return;
            }
        }

        XMaterial placedMat = XMaterial.matchXMaterial(event.getBlock().getType());

        // Si all-blocks está habilitado, usar el tiempo global; no lo relacionamos con listas específicas
        if(InitializePlugin.getConfigFile().getBoolean("all-blocks.enabled")) {
            // Placing a block here again overwrites the entry, and the block waits for the new
            // task's time.
            blockPlaced.put(event.getBlock(), null);
            trackedPlacement.put(event.getBlock(), event);
            new BukkitRunnable() {
                @Override
                public void run() {
                    // If the entry is gone or a later placement took the block over, nothing is done.
                    if(!trackedPlacement.remove(event.getBlock(), event) || !blockPlaced.containsKey(event.getBlock())) return;
                    Block current = event.getBlock().getWorld().getBlockAt(event.getBlock().getLocation());
                    XMaterial mat = XMaterial.matchXMaterial(current.getType());
                    // If the block was swapped for another material, it is left alone and only
                    // stops being tracked.
                    if(mat != placedMat) {
                        this.cancel();
                        blockPlaced.remove(event.getBlock());
                        return;
                    }
                    // Eliminar el bloque: volver a AIR
                    current.setType(XMaterial.AIR.parseMaterial());
                    blockPlaced.remove(event.getBlock());
                }
            }.runTaskLater(plugin, InitializePlugin.getConfigFile().getInt("all-blocks.time") * 20L);
            return;
        }

        // The first configured entry with a matching material wins; blocks with no matching entry
        // are never tracked.
        for(BeansBlock bBlock : BlockManager.getAllBlocksConfigured()){
            if(bBlock.getBlock() == placedMat){
                blockPlaced.put(event.getBlock(), bBlock);
                trackedPlacement.put(event.getBlock(), event);
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        if(!trackedPlacement.remove(event.getBlock(), event) || !blockPlaced.containsKey(event.getBlock())) return;
                        Block current = event.getBlock().getWorld().getBlockAt(event.getBlock().getLocation());
                        XMaterial mat = XMaterial.matchXMaterial(current.getType());
                        if(mat != placedMat) {
                            this.cancel();
                            blockPlaced.remove(event.getBlock());
                            return;
                        }
                        current.setType(XMaterial.AIR.parseMaterial());
                        blockPlaced.remove(event.getBlock());
                    }
                }.runTaskLater(plugin, bBlock.getSeconds() * 20L);
                break;
            }
        }
    }

}
