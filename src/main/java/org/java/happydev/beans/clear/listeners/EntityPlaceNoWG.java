/*
 * Schedules removal of placed entities after a delay from the config, in worlds chosen by a world
 * list rather than by WorldGuard regions. A global all-entities time takes priority over per-type
 * times from EntitiesManager. Pending entities stay in spawned until their task runs.
 */
package org.java.happydev.beans.clear.listeners;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPlaceEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.java.happydev.beans.clear.InitializePlugin;
import org.java.happydev.beans.clear.managers.EntitiesManager;
import org.java.happydev.beans.clear.utils.BeansEntity;

public class EntityPlaceNoWG implements Listener {

    public static final Map<Entity, BeansEntity> spawned = new HashMap<>();

    @EventHandler
    public void onEntitySpawn(EntityPlaceEvent event) {
        Entity e = event.getEntity();
        // Without the enabled-worlds key every world is covered; with it, only the listed worlds
        // are.
        if (InitializePlugin.getConfigFile().contains("no-world-guard.enabled-worlds")) {
            List<String> worlds = InitializePlugin.getConfigFile().getStringList("no-world-guard.enabled-worlds");
            if (!worlds.contains(e.getWorld().getName())) return;
        }

        if (InitializePlugin.getConfigFile().getBoolean("all-entities.enabled")) {
            scheduleRemoval(e, InitializePlugin.getConfigFile().getInt("all-entities.time"));
            return;
        }

        // The first configured entry of the entity's type wins; an unlisted type is never removed.
        for (BeansEntity be : EntitiesManager.getAllEntitiesConfigured()) {
            if (be.getType() == e.getType()) {
                scheduleRemoval(e, be.getSeconds());
                break;
            }
        }
    }

    private void scheduleRemoval(Entity e, int seconds) {
        spawned.put(e, null);
        new BukkitRunnable() {
            @Override
            public void run() {
                // Taking the entity out of spawned before the timer fires turns the task into a
                // no-op.
                if (!spawned.containsKey(e)) {
                    return;
                }
                if (e != null && !e.isDead()) {
                    e.remove();
                }
                spawned.remove(e);
            }
        }.runTaskLater(InitializePlugin.getInstance(), seconds * 20L);
    }
}
