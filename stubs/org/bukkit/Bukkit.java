// Stand-in for the Minecraft server's Bukkit API: only what CommandGUI calls.
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {

    private Bukkit() {
    }

    /**
     * Any size is accepted here; Bukkit requires a multiple of 9 for a chest inventory.
     */
    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(owner, size, title);
    }
}
