package com.sk89q.worldguard.protection.flags;

/**
 * Stand-in for WorldGuard's StringFlag.
 */
public class StringFlag extends Flag<String> {
    public StringFlag(String name) {
        super(name);
    }

    @Override
    public String parse(String input) {
        return input;
    }
}
