/*
 * Checks colour codes and the player placeholder in a player's messages, with and without
 * PlaceholderAPI installed.
 */
package org.java.happydev.beans.clear;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ColorTest extends ServerTest {
    @Test
    void coloursRepliesAndFillsPlaceholders() throws Exception {
        write("messages.yml", "prefix: '&7[#00FF00BC]'\nno-perm: '&#ff0000Sorry %player_name%, &lno'\n");
        start("PlaceholderAPI");
        run("join builder");
        // Both #00FF00 and &#ff0000 turn into §x plus one § per hex digit, with case kept, while
        // the BC after the colour stays plain text.
        assertEquals("[builder] §7[§x§0§0§F§F§0§0BC] §x§f§f§0§0§0§0Sorry builder, §lno\n", run("cmd builder beansclear"));
    }

    @Test
    void leavesPlaceholdersWithoutPlaceholderApi() throws Exception {
        write("messages.yml", "no-perm: 'Sorry %player_name%'\n");
        start();
        run("join builder");
        assertEquals("[builder] Sorry %player_name%\n", run("cmd builder beansclear"));
    }
}
