/*
 * Removes water or lava that players pour from buckets after a per-fluid delay in seconds from the
 * fluids section, and also removes blocks that flow out of those sources into air. Bucket-placed
 * sources sit in a shared set from pouring until their removal task runs, and the flow handler
 * acts only on blocks in that set.
 */
package org.java.happydev.beans.clear.listeners;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.java.happydev.beans.clear.InitializePlugin;

public class BucketEmptyNoWG implements Listener {

    public static final Set<Block> playerFluidSources = new HashSet<>();

    @EventHandler
    public void onBucketEmpty(PlayerBucketEmptyEvent event) {
        Material mat = event.getBucket();
        String worldName = event.getPlayer().getWorld().getName();

        // Any bucket other than water or lava is ignored.
        if (mat != Material.WATER_BUCKET && mat != Material.LAVA_BUCKET) return;

        // When the enabled-worlds key is absent every world qualifies; when present only listed
        // world names do.
        if (InitializePlugin.getConfigFile().contains("no-world-guard.enabled-worlds")) {
            List<String> worlds = InitializePlugin.getConfigFile().getStringList("no-world-guard.enabled-worlds");
            if (!worlds.contains(worldName)) return;
        }

        // For example, WATER_BUCKET becomes WATER, so the delay is read from fluids.WATER.
        String fluidType = mat.name().replace("_BUCKET", "").trim();
        int delaySeconds = InitializePlugin.getConfigFile().getInt("fluids." + fluidType, -1);
        // -1 is the default for a missing key, so an unconfigured fluid is left alone.
        if (delaySeconds == -1) return;

        // The fluid lands in the block next to the clicked face, not in the clicked block.
        Block placed = event.getBlockClicked().getRelative(event.getBlockFace());
        playerFluidSources.add(placed);

        // The delay is in ticks at 20 per second; 30 seconds gives 600 ticks.
        new BukkitRunnable() {
            @Override
            public void run() {
                // Eliminar solo si sigue siendo del tipo colocado por bucket
                Material current = placed.getType();
                Material expected = mat == Material.WATER_BUCKET ? Material.WATER : Material.LAVA;
                // A block replaced by something else is left as it is, but its entry is still
                // dropped.
                if (current == expected) {
                    placed.setType(Material.AIR);
                }
                playerFluidSources.remove(placed);
            }
        }.runTaskLater(InitializePlugin.getInstance(), delaySeconds * 20L);
    }

    @EventHandler
    public void onFluidFlow(BlockFromToEvent event) {
        Block from = event.getBlock();
        Block to = event.getToBlock();

        if (from.getType() != Material.WATER && from.getType() != Material.LAVA) return;
        // Flowed blocks are never added to the set, so only the first step out of a bucket source
        // is scheduled for removal.
        if (!playerFluidSources.contains(from)) return;
        if (to.getType() != Material.AIR) return; // Solo consideramos flujo hacia aire

        String fluidType = from.getType() == Material.WATER ? "WATER" : "LAVA";

        int delaySeconds = InitializePlugin.getConfigFile().getInt("fluids." + fluidType, -1);
        if (delaySeconds == -1) return; // No está configurado para este fluido, nada por hacer

        // Programar eliminación del fluido destino
        Material fluid = from.getType();
        new BukkitRunnable() {
            @Override
            public void run() {
                // Asegurarnos que el destino sigue siendo el fluido que fluyó (la fuente ya es aire)
                if (to.getType() == fluid) {
                    to.setType(Material.AIR);
                }
            }
        }.runTaskLater(InitializePlugin.getInstance(), delaySeconds * 20L);
    }

}
