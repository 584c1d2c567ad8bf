/*
 * Checks clearing with WorldGuard installed: only points in a region flagged beans-clear allow are
 * cleared, and a block placed again waits a full new time. The place and break lists stop a
 * visitor but not the op, the plug-in turns itself off without WorldGuard, and waiting work is
 * cleared on stop.
 */
package org.java.happydev.beans.clear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WorldGuardTest extends ServerTest {
    private static final String PREFIX = "§8[§bBeansClear§8] ";

    @BeforeEach
    void config() throws Exception {
        // STONE is listed with the same 30 seconds as COBBLESTONE, which the re-place test relies
        // on.
        write("config.yml", """
                admin-permission: beansclear.admin
                world-guard:
                  enabled: true
                blocks:
                  COBBLESTONE: 30
                  STONE: 30
                entities:
                  ARMOR_STAND: 20
                fluids:
                  WATER: 10
                """);
    }

    /**
     * Starts with WorldGuard, one region "arena" around 0..10 flagged beans-clear allow, and a
     * visitor and an op.
     */
    private void startWithArena() throws Exception {
        assertTrue(start("WorldGuard").contains("[BeansClear] WorldGuard integration enabled"));
        // The arena covers x and z from 0 to 10 for y from 0 to 100.
        run("join visitor", "join builder", "op builder", "rg define world arena 0 0 0 10 100 10",
                "rg flag world arena beans-clear allow");
    }

    @Test
    void clearsOnlyInsideAnAllowRegion() throws Exception {
        startWithArena();
        // 20 64 20 lies in no region and 31 64 31 lies in a deny region, so both cobblestones
        // stay, as does the armor stand at 23 64 23.
        run("rg define world closed 30 0 30 40 100 40", "rg flag world closed beans-clear deny",
                "place visitor 1 64 1 COBBLESTONE", "place visitor 20 64 20 COBBLESTONE", "place visitor 31 64 31 COBBLESTONE",
                "entity visitor 3 64 3 ARMOR_STAND", "entity visitor 23 64 23 ARMOR_STAND",
                "bucket visitor 5 63 5 UP WATER_BUCKET", "flow world 5 64 5 6 64 5", "wait 30");
        assertEquals("AIR\nCOBBLESTONE\nCOBBLESTONE\nAIR\nAIR\nARMOR_STAND 23 64 23\n", run("block world 1 64 1",
                "block world 20 64 20", "block world 31 64 31", "block world 5 64 5", "block world 6 64 5", "entities world"));
    }

    @Test
    void blockPlacedAgainWaitsForItsOwnTime() throws Exception {
        startWithArena();
        // The blocks are placed at 0 s, broken at 5 s and both placed again as STONE at 10 s. At
        // 30 s, when the first time would have run out, both still stand; they clear at 40 s, 30 s
        // after the second placement.
        run("place visitor 1 64 1 COBBLESTONE", "place visitor 2 64 2 STONE", "wait 5", "break visitor 1 64 1",
                "break visitor 2 64 2", "wait 5", "place visitor 1 64 1 STONE", "place visitor 2 64 2 STONE", "wait 20");
        assertEquals("STONE\nSTONE\n", run("block world 1 64 1", "block world 2 64 2"));
        run("wait 10");
        assertEquals("AIR\nAIR\n", run("block world 1 64 1", "block world 2 64 2"));
    }

    @Test
    void placeListDeniesOtherMaterialsExceptToAdmins() throws Exception {
        startWithArena();
        run("rg flag world arena beans-allow-block-place COBBLESTONE,DIRT");
        assertEquals("[visitor] " + PREFIX + "§cYou can't place STONE here.\ncancelled\n", run("place visitor 2 64 2 STONE"));
        // Nothing is printed: COBBLESTONE is listed, the op builder may place STONE, and 20 64 20
        // lies outside the arena.
        assertEquals("", run("place visitor 3 64 3 COBBLESTONE", "place builder 2 64 2 STONE", "place visitor 20 64 20 STONE"));
        assertEquals("COBBLESTONE\nSTONE\n", run("block world 3 64 3", "block world 2 64 2"));
        run("wait 30");
        assertEquals("AIR\nAIR\n", run("block world 3 64 3", "block world 2 64 2"));
    }

    @Test
    void breakListDeniesOtherMaterialsExceptToAdmins() throws Exception {
        startWithArena();
        run("place builder 2 64 2 STONE", "place builder 3 64 3 STONE", "place builder 4 64 4 DIRT",
                "rg flag world arena beans-allow-block-break DIRT");
        assertEquals("[visitor] " + PREFIX + "§cYou can't break STONE here.\ncancelled\n", run("break visitor 2 64 2"));
        // DIRT is listed and the op may break STONE, so both breaks pass silently.
        assertEquals("", run("break visitor 4 64 4", "break builder 3 64 3"));
        assertEquals("STONE\nAIR\nAIR\n", run("block world 2 64 2", "block world 3 64 3", "block world 4 64 4"));
    }

    @Test
    void disablesItselfWithoutWorldGuard() throws Exception {
        assertTrue(start().contains("[BeansClear] The configuration enables WorldGuard integration, however WorldGuard was not found."));
        run("join builder", "op builder");
        // The server skips disabled plug-ins when it looks up commands, so even an op finds none.
        assertEquals("Unknown command: beansclear\n", run("cmd builder beansclear"));
    }

    @Test
    void clearsWhatIsStillWaitingOnStop() throws Exception {
        startWithArena();
        run("place visitor 1 64 1 STONE", "entity visitor 3 64 3 ARMOR_STAND", "stop");
        assertEquals("AIR\nno entities\n", run("block world 1 64 1", "entities world"));
    }
}
