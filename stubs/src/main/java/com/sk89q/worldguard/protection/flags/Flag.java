package com.sk89q.worldguard.protection.flags;

/**
 * Stand-in for WorldGuard's Flag: a named region setting, parsed from what is typed.
 */
public abstract class Flag<T> {
    private final String name;

    protected Flag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract T parse(String input);
}
