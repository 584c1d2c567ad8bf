package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for a Bukkit player: an op holds every permission, others only the nodes granted.
 * Messages print as "[name] text".
 */
public class Player implements CommandSender {
    private final String name;
    private final World world;
    private final PrintStream out;
    public final Set<String> permissions = new HashSet<>();
    public boolean op;

    public Player(String name, World world, PrintStream out) {
        this.name = name;
        this.world = world;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return world;
    }

    @Override
    public boolean hasPermission(String node) {
        // An op holds every node here; in Bukkit an op lacks nodes whose default is false.
        return op || permissions.contains(node);
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }
}
