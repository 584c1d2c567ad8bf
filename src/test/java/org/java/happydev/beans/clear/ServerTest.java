package org.java.happydev.beans.clear;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the stand-in server in a new folder with the plug-in loaded from the test class path, as the
 * server loads a jar, and types console lines at it.
 */
abstract class ServerTest {
    /**
     * A new folder per test, so no config or messages file carries over.
     */
    @TempDir
    File folder;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    /**
     * Writes a file of the plug-in's data folder, as a server owner edits it.
     */
    void write(String name, String yaml) throws IOException {
        File file = new File(folder, "plugins/BeansClear/" + name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), yaml);
    }

    /**
     * Starts the server with the named stand-ins installed; returns its log.
     */
    String start(String... standIns) throws Exception {
        // Cleared so the returned log holds only this start.
        out.reset();
        server = new Server(folder, new PrintStream(out, true, UTF_8), List.of(standIns));
        // The test class loader must find plugin.yml and the plug-in's main class, as a jar would
        // give them.
        server.start(List.of(getClass().getClassLoader()));
        return out.toString(UTF_8);
    }

    /**
     * Types the lines at the console; returns what they printed.
     */
    String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString(UTF_8);
    }

    @AfterEach
    void stop() {
        // Null when the test failed before start.
        if (server != null) {
            server.stop();
        }
    }
}
