// Stand-in for the Minecraft server's Bukkit API: what can own an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
