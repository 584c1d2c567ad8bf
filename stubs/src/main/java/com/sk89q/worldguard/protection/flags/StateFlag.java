package com.sk89q.worldguard.protection.flags;

/**
 * Stand-in for WorldGuard's StateFlag: allow or deny; regions that do not set it have no state.
 */
public class StateFlag extends Flag<StateFlag.State> {
    public enum State {
        ALLOW, DENY
    }

    /**
     * def is ignored; WorldGuard's StateFlag keeps it as its default.
     */
    public StateFlag(String name, boolean def) {
        super(name);
    }

    @Override
    public State parse(String input) {
        return State.valueOf(input.toUpperCase());
    }
}
