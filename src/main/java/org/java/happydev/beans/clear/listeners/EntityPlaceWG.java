/*
 * Schedules removal of placed entities standing in a WorldGuard region whose clear flag is ALLOW.
 * It uses the same timing rules as the world-list listener: the all-entities time when that is
 * enabled, else the first matching per-type time. It keeps its own spawned map, separate from the
 * one in EntityPlaceNoWG.
 */
package org.java.happydev.beans.clear.listeners;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPlaceEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.java.happydev.beans.clear.InitializePlugin;
import org.java.happydev.beans.clear.managers.EntitiesManager;
import org.java.happydev.beans.clear.utils.BeansEntity;

public class EntityPlaceWG implements Listener {
    /**
     * Entities with a pending removal; the values put here are null, and only the keys are used.
     */
    public static final Map<Entity, BeansEntity> spawned = new HashMap<>();
    @EventHandler
    public void onEntitySpawn(EntityPlaceEvent event) {
        Entity entity = event.getEntity();
        Location location = entity.getLocation();
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        World wgWorld = BukkitAdapter.adapt(location.getWorld());
        RegionManager regionManager = container.get(wgWorld);
        // A world with no region manager gets no removal at all.
        if (regionManager == null) return;
        // Regions are looked up at the block containing the entity's position.
        ApplicableRegionSet regions = regionManager.getApplicableRegions(BukkitAdapter.asBlockVector(location));
        boolean shouldDelete = regions.getRegions().stream()
                .anyMatch(r -> r.getFlag(BlockPlaceWG.clearFlag) == StateFlag.State.ALLOW);
        if (!shouldDelete) return;

        if (InitializePlugin.getConfigFile().getBoolean("all-entities.enabled")) {
            // A missing all-entities.time reads as 0, so the removal is scheduled with no delay.
            scheduleRemoval(entity, InitializePlugin.getConfigFile().getInt("all-entities.time"));
            return;
        }
        for (BeansEntity be : EntitiesManager.getAllEntitiesConfigured()) {
            if (be.getType() == entity.getType()) {
                scheduleRemoval(entity, be.getSeconds());
                break;
            }
        }
    }

    private void scheduleRemoval(Entity entity, int seconds) {
        spawned.put(entity, null);
        new BukkitRunnable() {
            @Override
            public void run() {
                // If the key was taken out of spawned first, the task does nothing; an entity that
                // is already dead is only forgotten.
                if (!spawned.containsKey(entity)) {
                    return;
                }
                if (entity != null && !entity.isDead()) {
                    entity.remove();
                }
                spawned.remove(entity);
            }
        }.runTaskLater(InitializePlugin.getInstance(), seconds * 20L);
    }
}
