// Stand-in for the Minecraft server's Bukkit API: only what CommandGUI calls.
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS
}
