/*
 * Checks each /beansclear reply for the console and for players without and with the admin
 * permission, and that plugin-messages: false mutes them all.
 */
package org.java.happydev.beans.clear;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {
    private static final String PREFIX = "§8[§bBeansClear§8] ";

    @Test
    void answersEachSenderAndArgument() throws Exception {
        start();
        run("join builder", "join helper");
        // Even reload gets the players-only reply at the console, though the console holds every
        // permission.
        assertEquals("[console] " + PREFIX + "§aOnly Players\n", run("cmd console beansclear reload"));
        assertEquals("[builder] " + PREFIX + "§cYou don't have permission to do that.\n", run("cmd builder beansclear"));
        run("perm helper beansclear.admin");
        assertEquals("[helper] " + PREFIX + "§aUse /beansclear reload to reload the plugin.\n", run("cmd helper beansclear"));
        assertEquals("[helper] " + PREFIX + "§cUnknown argument. Use /beansclear reload\n", run("cmd helper beansclear other"));

        write("messages.yml", "reload: Reloaded\n");
        String reply = run("cmd helper beansclear reload");
        // The substring skips whatever reload logs first; with no prefix key in the rewritten
        // file, the reply carries no prefix.
        assertEquals("[helper] Reloaded", reply.substring(reply.indexOf("[helper]")).trim());
    }

    @Test
    void staysSilentWithoutPluginMessages() throws Exception {
        write("config.yml", "admin-permission: beansclear.admin\nplugin-messages: false\n");
        start();
        run("join builder", "join helper", "perm helper beansclear.admin");
        assertEquals("", run("cmd builder beansclear", "cmd helper beansclear", "cmd helper beansclear other"));
    }
}
