/*
 * Keeps YAML configs loaded from the plugin data folder, keyed by file name plus ".yml", together
 * with the File each one came from. loadConfig must run first for a name. Before that, getConfig
 * returns null, and saveConfig and reloadConfig only log an error.
 */
package org.java.happydev.beans.clear.managers;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.java.happydev.beans.clear.InitializePlugin;

public class ConfigManager {
    private final InitializePlugin plugin;
    /**
     * Both maps share keys, so a name "x" is stored under "x.yml" in each.
     */
    private final Map<String, FileConfiguration> configs = new HashMap<>();
    private final Map<String, File> configFiles = new HashMap<>();
    public ConfigManager(InitializePlugin plugin) {
        this.plugin = plugin;
    }
    public void loadConfig(String fileName) {
        final String configFileName = fileName + ".yml";
        File configFile = new File(plugin.getDataFolder(), configFileName);
        // A missing file is first copied from the bundled resource of the same name, without
        // overwriting, and then loaded from disk.
        if (!configFile.exists()) {
            configFile.getParentFile().mkdirs();
            plugin.saveResource(configFileName, false);
        }
        configs.put(configFileName, YamlConfiguration.loadConfiguration(configFile));
        configFiles.put(configFileName, configFile);
    }

    public FileConfiguration getConfig(String fileName) {
        return configs.get(fileName + ".yml");
    }

    public void saveConfig(String fileName) {
        final String configFileName = fileName + ".yml";
        final FileConfiguration config = configs.get(configFileName);
        if (config != null) {
            try {
                config.save(configFiles.get(configFileName));
            } catch (IOException e) {
                // A failed write is logged, not thrown, so the caller cannot tell that it failed.
                plugin.getLogger().log(Level.SEVERE, "Could not save config to " + configFiles.get(configFileName), e);
            }
        }else {
            plugin.getLogger().log(Level.SEVERE, "FileConfiguration " + configFileName + " not found");
        }
    }

    public void reloadConfig(String fileName) {
        final String configFileName = fileName + ".yml";
        final File configFile = configFiles.get(configFileName);
        if (configFile != null) {
            // Reloading replaces the stored object, so references taken earlier from getConfig
            // keep the old values.
            configs.put(configFileName, YamlConfiguration.loadConfiguration(configFile));
        }else {
            plugin.getLogger().log(Level.SEVERE, "FileConfiguration " + configFileName + " not found");
        }
    }
}
