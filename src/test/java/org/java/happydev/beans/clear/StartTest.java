/*
 * Checks a first start with nothing else installed: both integrations log as disabled,
 * messages.yml matches the bundled resource, config.yml exists, and a file edited between starts
 * is kept.
 */
package org.java.happydev.beans.clear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {
    @Test
    void copiesTheDefaultsOnceAndKeepsAnEditedFile() throws Exception {
        String log = start();
        assertTrue(log.contains("[BeansClear] WorldGuard integration disabled."), log);
        assertTrue(log.contains("[BeansClear] PlaceholderAPI integration disabled"), log);
        File messages = new File(folder, "plugins/BeansClear/messages.yml");
        assertEquals(new String(getClass().getResourceAsStream("/messages.yml").readAllBytes()), Files.readString(messages.toPath()));
        assertTrue(new File(folder, "plugins/BeansClear/config.yml").isFile());

        run("stop");
        write("messages.yml", "prefix: '[edited]'\n");
        start();
        assertEquals("prefix: '[edited]'\n", Files.readString(messages.toPath()));
        // A null player still gets the edited prefix, which shows that the second start read the
        // kept file.
        assertEquals("[edited] x", InitializePlugin.color("x", null));
    }
}
