package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's ItemStack, left empty: XSeries names it, and the plug-in never makes one.
 */
public class ItemStack {
}
