package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the Bukkit API's static entry point: it hands on to the stand-in server that is
 * running.
 */
public final class Bukkit {
    static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static String getVersion() {
        // A fixed string; Bukkit gives the running server's version.
        return "stand-in (MC: 1.21.4)";
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static Logger getLogger() {
        return Logger.getLogger("");
    }
}
