/*
 * Clears water and lava that players pour from buckets inside WorldGuard regions whose clear flag
 * is ALLOW, after a per-fluid delay from the config. onBucketEmpty records the poured block in
 * playerFluidSources and schedules its clearing. onFluidFlow uses that set to schedule clearing of
 * the air blocks a recorded source flows into, with the same delay.
 */
package org.java.happydev.beans.clear.listeners;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.java.happydev.beans.clear.InitializePlugin;

public class BucketEmptyWG implements Listener {

    /**
     * Poured blocks whose timer has not yet run; each entry is removed when its task runs, whether
     * the block was cleared or not.
     */
    public static final Set<Block> playerFluidSources = new HashSet<>();

    @EventHandler
    public void onBucketEmpty(PlayerBucketEmptyEvent event) {
        Material mat = event.getBucket();
        if (mat != Material.WATER_BUCKET && mat != Material.LAVA_BUCKET) return;
        // The fluid lands on the hit side of the clicked block, not in the clicked block itself.
        Block placed = event.getBlockClicked().getRelative(event.getBlockFace());
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        RegionManager regionManager = container.get(BukkitAdapter.adapt(placed.getWorld()));
        if (regionManager == null) return;

        ApplicableRegionSet regions = regionManager.getApplicableRegions(BukkitAdapter.asBlockVector(placed.getLocation()));
        // A single region set to ALLOW is enough, whatever the other regions say.
        boolean allowed = regions.getRegions().stream().anyMatch(r -> r.getFlag(BlockPlaceWG.clearFlag) == StateFlag.State.ALLOW);
        if (!allowed) return;

        String fluidType = mat.name().replace("_BUCKET", "");
        int delaySeconds = InitializePlugin.getConfigFile().getInt("fluids." + fluidType, -1);
        // WATER_BUCKET reads "fluids.WATER"; -1, the default for a missing key, leaves the fluid
        // alone.
        if (delaySeconds == -1) return;

        playerFluidSources.add(placed);

        // Seconds become ticks at 20 per second, so 30 seconds runs the task 600 ticks later.
        new BukkitRunnable() {
            @Override
            public void run() {
                // A block that has changed since pouring is left as it is.
                Material expected = mat == Material.WATER_BUCKET ? Material.WATER : Material.LAVA;
                if (placed.getType() == expected) {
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
        // Only flow straight out of a tracked poured block counts, so later spreading is not
        // followed.
        if (!playerFluidSources.contains(from)) return;
        if (to.getType() != Material.AIR) return;
        String fluidType = from.getType() == Material.WATER ? "WATER" : "LAVA";
        int delaySeconds = InitializePlugin.getConfigFile().getInt("fluids." + fluidType, -1);
        if (delaySeconds == -1) return;
        Material fluid = from.getType();
        new BukkitRunnable() {
            @Override
            public void run() {
                // The target is cleared only if it still holds the fluid that flowed into it; the
                // source itself has been cleared by then.
                if (to.getType() == fluid) {
                    to.setType(Material.AIR);
                }
            }
        }.runTaskLater(InitializePlugin.getInstance(), delaySeconds * 20L);
    }
}
