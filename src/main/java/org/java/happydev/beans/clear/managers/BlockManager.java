/*
 * Builds a fresh list of BeansBlock entries from the "blocks" section of the config, one per key,
 * pairing a material name with an integer duration. It returns an empty list when the section is
 * missing.
 */
package org.java.happydev.beans.clear.managers;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.java.happydev.beans.clear.InitializePlugin;
import org.java.happydev.beans.clear.utils.BeansBlock;

public class BlockManager {

    public static List<BeansBlock> getAllBlocksConfigured() {
        List<BeansBlock> blocks = new ArrayList<>();
        FileConfiguration config = InitializePlugin.getConfigFile();
        ConfigurationSection section = config.getConfigurationSection("blocks");
        if (section == null) {
            return blocks;
        }
        for (String key : section.getKeys(false)) {
            // A name XMaterial cannot match becomes AIR instead of being skipped; a non-integer
            // value reads as 0.
            XMaterial mat = XMaterial.matchXMaterial(key).orElse(XMaterial.AIR);
            int duration = section.getInt(key);
            blocks.add(new BeansBlock(mat, duration));
        }
        return blocks;
    }
}
