/*
 * Builds a fresh list of BeansEntity entries from the "entities" section of the config. Each key
 * is mapped to an EntityType and its integer seconds, and the list is empty when the section is
 * missing.
 */
package org.java.happydev.beans.clear.managers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.java.happydev.beans.clear.InitializePlugin;
import org.java.happydev.beans.clear.utils.BeansEntity;

public class EntitiesManager {
    public static List<BeansEntity> getAllEntitiesConfigured() {
        List<BeansEntity> list = new ArrayList<>();
        FileConfiguration cfg = InitializePlugin.getConfigFile();
        ConfigurationSection sec = cfg.getConfigurationSection("entities");
        if (sec == null) {
            return list;
        }
        for (String key : sec.getKeys(false)) {
            try {
                // Keys are trimmed and upper-cased, so " zombie" matches ZOMBIE; names with no
                // such constant are logged and skipped.
                EntityType type = EntityType.valueOf(key.trim().toUpperCase());
                int seconds = sec.getInt(key);
                list.add(new BeansEntity(type, seconds));
            } catch (IllegalArgumentException ex) {
                Bukkit.getLogger().warning("Unknown entity in config: " + key);
            }
        }
        return list;
    }
}
