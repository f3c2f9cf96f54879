// Stand-in for the Minecraft server's Bukkit API: the item types CommandGUI, its config.yml and its
// tests use, and a few common ones.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, APPLE, BREAD, COMPASS, DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT, PAPER, CHEST,
    BLACK_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE;

    /** The item type of that name, or null where there is none. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
