/*
 * Checks clearing without WorldGuard: listed blocks, entities and fluids go after their configured
 * seconds, but only in the enabled worlds; the all-blocks and all-entities switches clear unlisted
 * types too, and whatever is still waiting is cleared on stop.
 */
package org.java.happydev.beans.clear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PlainModeTest extends ServerTest {
    /**
     * NOT_AN_ENTITY is there to be skipped with a warning, and the waits show that the numbers are
     * seconds.
     */
    private static final String CONFIG = """
            no-world-guard:
              enabled-worlds: [world]
            blocks:
              COBBLESTONE: 30
            entities:
              NOT_AN_ENTITY: 5
              ARMOR_STAND: 20
            fluids:
              WATER: 10
            """;

    @Test
    void clearsListedBlocksAtTheirTimeInEnabledWorlds() throws Exception {
        write("config.yml", CONFIG);
        start();
        // The nether block lies outside enabled-worlds, and the block at 2 64 0 is broken and
        // replaced by unlisted STONE well before its 30 seconds run out.
        run("join builder", "join visitor world_nether", "place builder 0 64 0 COBBLESTONE", "place builder 1 64 0 STONE",
                "place visitor 0 64 0 COBBLESTONE", "place builder 2 64 0 COBBLESTONE", "break builder 2 64 0",
                "place builder 2 64 0 STONE", "wait 29");
        assertEquals("COBBLESTONE\n", run("block world 0 64 0"));
        // The 29 seconds already waited plus this 1 reach the 30 set for COBBLESTONE.
        run("wait 1");
        assertEquals("AIR\nSTONE\nCOBBLESTONE\nSTONE\n",
                run("block world 0 64 0", "block world 1 64 0", "block world_nether 0 64 0", "block world 2 64 0"));
    }

    @Test
    void clearsEveryBlockWithAllBlocks() throws Exception {
        write("config.yml", "all-blocks:\n  enabled: true\n  time: 5\n");
        start();
        run("join visitor world_nether", "place visitor 1 64 0 STONE", "wait 5");
        assertEquals("AIR\n", run("block world_nether 1 64 0"));
    }

    @Test
    void removesListedEntitiesAndSkipsUnknownTypes() throws Exception {
        write("config.yml", CONFIG);
        start();
        String log = run("join builder", "entity builder 3 64 3 ARMOR_STAND", "entity builder 4 64 4 MINECART", "wait 19");
        // The warning must appear in what these lines print.
        assertTrue(log.contains("Unknown entity in config: NOT_AN_ENTITY"), log);
        assertEquals("ARMOR_STAND 3 64 3\nMINECART 4 64 4\n", run("entities world"));
        run("wait 1");
        assertEquals("MINECART 4 64 4\n", run("entities world"));
    }

    @Test
    void removesEveryEntityWithAllEntities() throws Exception {
        write("config.yml", "all-entities:\n  enabled: true\n  time: 2\n");
        start();
        run("join builder", "entity builder 5 64 5 OAK_BOAT", "wait 2");
        assertEquals("no entities\n", run("entities world"));
    }

    @Test
    void clearsBucketFluidAndItsFlowOnly() throws Exception {
        write("config.yml", CONFIG);
        start();
        // The water at 7 64 5 flowed from 6 64 5, not from the bucket's own block, so it stays;
        // lava is not listed.
        run("join builder", "bucket builder 5 63 5 UP WATER_BUCKET", "flow world 5 64 5 6 64 5", "flow world 6 64 5 7 64 5",
                "bucket builder 0 63 0 UP LAVA_BUCKET", "wait 10");
        assertEquals("AIR\nAIR\nWATER\nLAVA\n", run("block world 5 64 5", "block world 6 64 5", "block world 7 64 5", "block world 0 64 0"));
    }

    @Test
    void clearsWhatIsStillWaitingOnStop() throws Exception {
        write("config.yml", CONFIG);
        start();
        // The stop comes before any listed time is up, so only shutdown can clear these.
        run("join builder", "place builder 0 64 0 COBBLESTONE", "entity builder 3 64 3 ARMOR_STAND", "stop");
        assertEquals("AIR\nno entities\n", run("block world 0 64 0", "entities world"));
    }
}
