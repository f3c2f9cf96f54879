// Stand-in for the Minecraft server's Bukkit API: a stack of one item type.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack {

    private final Material type;
    private final int amount;
    private final byte data;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this(type, amount, (byte) 0);
    }

    public ItemStack(Material type, int amount, byte data) {
        if (type == null) {
            throw new IllegalArgumentException("Material cannot be null");
        }
        this.type = type;
        this.amount = amount;
        this.data = data;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public MaterialData getData() {
        return new MaterialData(type, data);
    }

    /** A copy: changes to it count only once given back through setItemMeta. */
    public ItemMeta getItemMeta() {
        // This is never null here, even for AIR, where the real getItemMeta returns null.
        return meta.copy();
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta.copy();
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ItemStack)) {
            return false;
        }
        ItemStack other = (ItemStack) o;
        return type == other.type && amount == other.amount && data == other.data && meta.equals(other.meta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, data, meta);
    }

    @Override
    public String toString() {
        return type + " x" + amount + meta;
    }
}
