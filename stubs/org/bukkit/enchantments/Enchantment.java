// Stand-in for the Minecraft server's Bukkit API: only what CommandGUI calls.
package org.bukkit.enchantments;

public enum Enchantment {
    ARROW_DAMAGE
}
