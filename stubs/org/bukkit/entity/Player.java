// Stand-in for the Minecraft server's Bukkit API: a player, whose messages and inventories the stand-in
// server prints.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Player implements CommandSender, InventoryHolder {

    private final String name;
    private final PrintStream out;
    private final Set<String> permissions = new HashSet<>();
    private Inventory openInventory;

    public Player(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public boolean hasPermission(String node) {
        if (node == null) {
            throw new IllegalArgumentException("Permission cannot be null");
        }
        // Only nodes added through addPermission pass here, whereas a real player also holds nodes
        // granted by default or by being an operator.
        return permissions.contains(node);
    }

    public void addPermission(String node) {
        permissions.add(node);
    }

    public Inventory getOpenInventory() {
        return openInventory;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        out.println(name + " opens " + inventory);
    }

    public void closeInventory() {
        if (openInventory != null) {
            out.println(name + " closes \"" + ChatColor.stripColor(openInventory.getTitle()) + "\"");
            openInventory = null;
        }
    }
}
