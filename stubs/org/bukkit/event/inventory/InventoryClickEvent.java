// Stand-in for the Minecraft server's Bukkit API: a player clicked a slot of the inventory open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

    private final Player whoClicked;
    private final Inventory inventory;
    private final int slot;
    private boolean cancelled;

    public InventoryClickEvent(Player whoClicked, Inventory inventory, int slot) {
        this.whoClicked = whoClicked;
        this.inventory = inventory;
        this.slot = slot;
    }

    public Player getWhoClicked() {
        return whoClicked;
    }

    /**
     * This returns the Inventory itself, whereas the real getView returns an InventoryView of the
     * top and bottom inventories.
     */
    public Inventory getView() {
        return inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getCurrentItem() {
        return inventory.getItem(slot);
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
