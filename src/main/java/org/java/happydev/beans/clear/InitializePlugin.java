package org.java.happydev.beans.clear;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.java.happydev.beans.clear.command.BeansClear;
import org.java.happydev.beans.clear.listeners.BlockPlaceWG;
import org.java.happydev.beans.clear.managers.ConfigManager;
import org.java.happydev.beans.clear.plugin.BeansClearNoWG;
import org.java.happydev.beans.clear.plugin.BeansClearWG;

/**
 * Plugin entry point; decides in onLoad whether the WorldGuard or plain mode runs, and formats all
 * chat text through color.
 */
public class InitializePlugin extends JavaPlugin {

    private static InitializePlugin instance;
    private boolean hasWorldGuard;
    private static boolean hasPlaceHolderAPI;
    private static ConfigManager configManager;
    private boolean disable = false;

    // Patrones precompilados para evitar compilar regex en cada llamada
    private static final Pattern HEX_PATTERN = Pattern.compile("(?i)&?#([0-9a-f]{6})");
    /**
     * Only matches the form with a literal '&' before '#'; HEX_PATTERN also takes an optional '&',
     * so this pass exists to consume that form first.
     */
    private static final Pattern HEX_ALT_PATTERN = Pattern.compile("(?i)&\\#([0-9a-f]{6})");
    @Override
    public void onLoad() {
        // Set before anything else so static getters and listeners can reach this plugin even
        // during onLoad.
        instance = this;

        // Inicializar sistema de configuración
        configManager = new ConfigManager(this);
        // Both files must be loaded before declareDependencies, which reads "world-guard.enabled"
        // from config.
        configManager.loadConfig("config");
        configManager.loadConfig("messages");

        // Declarar dependencias antes de habilitar
        declareDependencies();
        // WorldGuard flags have to be registered during onLoad; registering them later in onEnable
        // is rejected by WorldGuard.
        if(hasWorldGuard){
            BlockPlaceWG.registerFlags();
        }
    }

    @Override
    public void onEnable() {

        // Safer bStats initialization
        try {
            // Any failure here, including a missing class, is swallowed so metrics can never stop
            // the plugin from enabling.
            new Metrics(this, 25683);
        } catch (Throwable ignored) {
            // ignore if metrics fail
        }

        // Check if WorldGuard is enabled
        if (disable) {
            getLogger().info("The configuration enables WorldGuard integration, however WorldGuard was not found.");
            getLogger().info("Disabling plugin...");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        // WorldGuard log
        if (hasWorldGuard) {
            getLogger().info("WorldGuard integration enabled");

            Plugin wg = Bukkit.getPluginManager().getPlugin("WorldGuard");
            if (wg != null) {
                PluginDescriptionFile file = wg.getDescription();
                getLogger().info("WorldGuard " + file.getVersion());
            }

            // false registers the listeners; onDisable passes true to clear what they track.
            new BeansClearWG(this, false);
        } else {
            getLogger().info("WorldGuard integration disabled.");
            new BeansClearNoWG(this, false);
        }

        // PlaceHolderAPI log
        if(hasPlaceHolderAPI){
            getLogger().info("PlaceholderAPI integration enabled");
        } else {
            getLogger().info("PlaceholderAPI integration disabled");
        }

        // Register command safely
        if (getCommand("beansclear") != null) {
            getCommand("beansclear").setExecutor(new BeansClear());
        } else {
            getLogger().severe("Command 'beansclear' not found. Check plugin.yml");
        }
    }

    @Override
    public void onDisable() {
        // Apagado según el modo (con o sin WorldGuard)
        if (hasWorldGuard && Bukkit.getPluginManager().getPlugin("WorldGuard") != null) {
            new BeansClearWG(this, true);
        } else {
            new BeansClearNoWG(this, true);
        }
    }

    public static ConfigManager getConfigManager() {
        return configManager;
    }
    public static FileConfiguration getConfigFile() {
        return configManager.getConfig("config");
    }
    public static FileConfiguration getMessagesFile() {
        return configManager.getConfig("messages");
    }

    /**
     * Sets hasWorldGuard to true only when WorldGuard is installed and "world-guard.enabled" is
     * true. Sets disable only when it is enabled in config but not installed.
     */
    private void declareDependencies(){
        hasWorldGuard = Bukkit.getPluginManager().getPlugin("WorldGuard") != null;
        hasPlaceHolderAPI = Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null;

        // A missing key counts as false, so WorldGuard mode has to be turned on explicitly.
        boolean wgEnabledInConfig = getConfigFile().getBoolean("world-guard.enabled", false);

        if (!hasWorldGuard) {
            // WorldGuard not installed: only disable if config explicitly enables it
            if (wgEnabledInConfig) {
                disable = true; // user asked for integration but WG missing
            }
        } else {
            // WorldGuard present: honor config explicit disable
            if (!wgEnabledInConfig) {
                hasWorldGuard = false; // user explicitly disabled integration
            }
        }
    }
    public static InitializePlugin getInstance() {
        return instance;
    }

    /**
     * Convierte colores en hex y & y retorna el mensaje formateado
     */
    public static String color(String msg, Player p) {
        if (msg == null) msg = "";
        String prefix = "";
        try {
            // Any failure reading messages, for example before configManager exists, falls back to
            // no prefix.
            prefix = getMessagesFile().getString("prefix", "");
        } catch (Throwable ignored) {
            prefix = "";
        }

        String processed = msg;

        if (hasPlaceHolderAPI && p != null) {
            try {
                processed = PlaceholderAPI.setPlaceholders(p, processed);
            } catch (Throwable ignored) {
                // posible incompatibilidad con api externa
            }
        }

        // Traducir hex (#RRGGBB) a formato que Bukkit/bungee pueda procesar
        processed = translateHex(processed);

        // Convertir códigos con '&' (soporta &, &#RRGGBB después de convertir arriba)
        processed = ChatColor.translateAlternateColorCodes('&', processed);

        prefix = translateHex(prefix);
        prefix = ChatColor.translateAlternateColorCodes('&', prefix);

        if (prefix.isEmpty()) return processed;
        return prefix + " " + processed;
    }

    /**
     * Returns null or empty input unchanged. Both "&#ff0000" and "#ff0000" become the same colour
     * code, matched without regard to case.
     */
    private static String translateHex(String input) {
        if (input == null || input.isEmpty()) return input;

        // First handle alternate pattern &#RRGGBB
        Matcher altMatcher = HEX_ALT_PATTERN.matcher(input);
        StringBuffer altBuffer = new StringBuffer();
        while (altMatcher.find()) {
            String hex = "#" + altMatcher.group(1);
            // quoteReplacement is needed because the colour string contains characters that
            // appendReplacement would otherwise treat as special.
            altMatcher.appendReplacement(altBuffer, Matcher.quoteReplacement(colorOf(hex)));
        }
        altMatcher.appendTail(altBuffer);
        input = altBuffer.toString();

        // Now handle #RRGGBB
        Matcher matcher = HEX_PATTERN.matcher(input);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            String hex = "#" + matcher.group(1);
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(colorOf(hex)));
        }
        matcher.appendTail(buffer);

        return buffer.toString();
    }

    /**
     * If ChatColor.of is not available on the server, "#rrggbb" is left in the text as it is.
     */
    private static String colorOf(String hex) {
        try {
            return net.md_5.bungee.api.ChatColor.of(hex).toString();
        } catch (Throwable ignored) {
            // Si el servidor no soporta ChatColor.of, devolver el hexadecimal tal cual
            return hex;
        }
    }

}
