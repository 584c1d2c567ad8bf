package com.sk89q.worldguard.protection.flags;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for WorldGuard's SetFlag: a comma list of values of its sub-flag.
 */
public class SetFlag<T> extends Flag<Set<T>> {
    private final Flag<T> subFlag;

    public SetFlag(String name, Flag<T> subFlag) {
        super(name);
        this.subFlag = subFlag;
    }

    @Override
    public Set<T> parse(String input) {
        Set<T> values = new LinkedHashSet<>();
        for (String value : input.split(",")) {
            values.add(subFlag.parse(value.trim()));
        }
        return values;
    }
}
