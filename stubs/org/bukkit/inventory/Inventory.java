// Stand-in for the Minecraft server's Bukkit API: an inventory with its title, which is also the view a
// player has open.
package org.bukkit.inventory;

import net.md_5.bungee.api.ChatColor;

public class Inventory {

    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    public String getTitle() {
        return title;
    }

    /** The title, then a line for each filled slot. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("\"" + ChatColor.stripColor(title) + "\" (" + items.length + " slots)");
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) {
                text.append(System.lineSeparator()).append("  ").append(slot).append(": ")
                        .append(ChatColor.stripColor(items[slot].toString()));
            }
        }
        return text.toString();
    }
}
