/*
 * Stands in for Bukkit's Server, which the real API declares as an interface that the game
 * implements. This class instead builds itself, loads plug-ins, keeps its own task list and acts
 * out player actions as events, none of which that interface offers.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import com.sk89q.worldguard.WorldGuard;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityPlaceEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Minecraft server, which no registry serves. It loads the plug-in jars in
 * plugins/, keeps worlds (made on first use), players and scheduled tasks (20 ticks a second; time
 * passes only on "wait"), and turns console lines into what players do. The stand-in WorldGuard and
 * PlaceholderAPI are installed only when named as arguments:
 * {@code java -jar server.jar [WorldGuard] [PlaceholderAPI]}, started in the server's folder.
 */
public class Server {
    private final File folder;
    private final PrintStream out;
    private final List<String> standIns;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    private record Task(Runnable runnable, Plugin plugin, long due) {
    }

    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println("[console] " + message);
        }

        @Override
        public boolean hasPermission(String node) {
            return true;
        }
    };

    public Server(File folder, PrintStream out, List<String> standIns) {
        this.folder = folder;
        this.out = out;
        this.standIns = standIns;
        // Each new server replaces the last one here, whereas Bukkit.setServer throws once a
        // server is set; this lets every test start afresh.
        Bukkit.server = this;
        Logger root = Logger.getLogger("");
        Arrays.stream(root.getHandlers()).forEach(root::removeHandler);
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String name = record.getLoggerName() == null || record.getLoggerName().isEmpty() ? "" : "[" + record.getLoggerName() + "] ";
                out.println("[" + record.getLevel() + "] " + name + record.getMessage());
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(out);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out, List.of(args));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        List<ClassLoader> loaders = new ArrayList<>();
        for (File jar : jars == null ? new File[0] : jars) {
            loaders.add(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        server.start(loaders);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!server.run(line)) {
                return;
            }
        }
        server.stop();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * Installs the named stand-ins, reads plugin.yml through each loader (a plug-in that another
     * names under softdepend comes first), then calls onLoad for all and onEnable for all.
     */
    public void start(List<ClassLoader> loaders) throws IOException, ReflectiveOperationException {
        WorldGuard.install(standIns.contains("WorldGuard"));
        for (String name : standIns) {
            add(new JavaPlugin() { }, new PluginDescriptionFile(name, "stand-in", null), null);
        }
        Map<PluginDescriptionFile, ClassLoader> found = new HashMap<>();
        for (ClassLoader loader : loaders) {
            try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
                found.put(new PluginDescriptionFile(in), loader);
            }
        }
        Set<String> softDepended = new HashSet<>();
        found.keySet().forEach(description -> softDepended.addAll(description.getSoftDepend()));
        List<PluginDescriptionFile> order = new ArrayList<>(found.keySet());
        // Soft-depended plug-ins simply go first, and depend and loadbefore are ignored here,
        // unlike Bukkit, which orders plug-ins by all three.
        order.sort(Comparator.comparing(description -> !softDepended.contains(description.getName())));
        for (PluginDescriptionFile description : order) {
            ClassLoader loader = found.get(description);
            add((JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance(), description, loader);
        }
        pluginManager.getPlugins().forEach(plugin -> ((JavaPlugin) plugin).onLoad());
        pluginManager.getPlugins().forEach(plugin -> ((JavaPlugin) plugin).setEnabled(true));
    }

    private void add(JavaPlugin plugin, PluginDescriptionFile description, ClassLoader loader) {
        plugin.init(description, new File(folder, "plugins/" + description.getName()), loader);
        pluginManager.addPlugin(plugin);
    }

    /**
     * Disables the plug-ins in reverse order.
     */
    public void stop() {
        List<Plugin> plugins = pluginManager.getPlugins();
        Collections.reverse(plugins);
        plugins.forEach(pluginManager::disablePlugin);
    }

    public void schedule(Runnable runnable, Plugin plugin, long delay) {
        tasks.add(new Task(runnable, plugin, tick + Math.max(1, delay)));
    }

    public void cancel(Runnable runnable) {
        tasks.removeIf(task -> task.runnable() == runnable);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.plugin() == plugin);
    }

    private void advance(long ticks) {
        for (long i = 0; i < ticks; i++) {
            tick++;
            for (Task task = due(); task != null; task = due()) {
                tasks.remove(task);
                try {
                    task.runnable().run();
                } catch (RuntimeException e) {
                    Bukkit.getLogger().log(Level.SEVERE, "A task of " + task.plugin().getDescription().getName() + " failed", e);
                }
            }
        }
    }

    private Task due() {
        return tasks.stream().filter(task -> task.due() <= tick).findFirst().orElse(null);
    }

    private World world(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " has joined");
        }
        return player;
    }

    private static Block block(World world, String[] words, int at) {
        return world.getBlockAt(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
    }

    /**
     * Fires the event and tells whether it was cancelled.
     */
    private boolean cancelled(Event event) {
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            out.println("cancelled");
        }
        return event.isCancelled();
    }

    /**
     * Runs one console line (the lines are listed in the README); returns false on "stop".
     */
    public boolean run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> players.put(words[1], new Player(words[1], world(words.length > 2 ? words[2] : "world"), out));
                case "op" -> player(words[1]).op = true;
                case "perm" -> player(words[1]).permissions.add(words[2]);
                case "place" -> {
                    Player player = player(words[1]);
                    Block block = block(player.getWorld(), words, 2);
                    Material old = block.getType();
                    block.setType(Material.valueOf(words[5]));
                    if (cancelled(new BlockPlaceEvent(block, player))) {
                        block.setType(old);
                    }
                }
                case "break" -> {
                    Player player = player(words[1]);
                    Block block = block(player.getWorld(), words, 2);
                    if (!cancelled(new BlockBreakEvent(block, player))) {
                        block.setType(Material.AIR);
                    }
                }
                case "entity" -> {
                    Player player = player(words[1]);
                    Entity entity = new Entity(EntityType.valueOf(words[5]), block(player.getWorld(), words, 2).getLocation());
                    if (!cancelled(new EntityPlaceEvent(entity))) {
                        player.getWorld().entities.add(entity);
                    }
                }
                case "bucket" -> {
                    Player player = player(words[1]);
                    Block clicked = block(player.getWorld(), words, 2);
                    BlockFace face = BlockFace.valueOf(words[5]);
                    Material bucket = Material.valueOf(words[6]);
                    if (!cancelled(new PlayerBucketEmptyEvent(player, clicked, face, bucket))) {
                        clicked.getRelative(face).setType(bucket == Material.LAVA_BUCKET ? Material.LAVA : Material.WATER);
                    }
                }
                case "flow" -> {
                    Block from = block(world(words[1]), words, 2);
                    Block to = block(world(words[1]), words, 5);
                    if (!cancelled(new BlockFromToEvent(from, to))) {
                        to.setType(from.getType());
                    }
                }
                case "wait" -> advance(Math.round(Double.parseDouble(words[1]) * 20));
                case "block" -> out.println(block(world(words[1]), words, 2).getType());
                case "entities" -> {
                    List<Entity> entities = world(words[1]).entities;
                    entities.forEach(entity -> out.println(entity.getType() + " " + entity.getLocation().getBlockX() + " "
                            + entity.getLocation().getBlockY() + " " + entity.getLocation().getBlockZ()));
                    if (entities.isEmpty()) {
                        out.println("no entities");
                    }
                }
                case "cmd" -> command(words[1].equals("console") ? console : player(words[1]), words[2], Arrays.copyOfRange(words, 3, words.length));
                case "rg" -> out.println(WorldGuard.getInstance() == null ? "WorldGuard is not installed" : WorldGuard.getInstance().command(words));
                case "stop" -> {
                    stop();
                    return false;
                }
                default -> out.println("Unknown console line: " + line);
            }
        } catch (RuntimeException e) {
            out.println("Error: " + e);
        }
        return true;
    }

    private void command(CommandSender sender, String label, String[] args) {
        for (Plugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.isEnabled() ? ((JavaPlugin) plugin).getCommand(label) : null;
            if (command != null) {
                command.execute(sender, label, args);
                return;
            }
        }
        out.println("Unknown command: " + label);
    }
}
