/*
 * Builds one GUI button's ItemStack from config values. The item string "TYPE" or "TYPE:data"
 * gives the material and the optional data byte. The display name has its first "LEGACY_" removed
 * and underscores turned to spaces, and enchanted items get a hidden glint. The name field keeps
 * the raw config name for path lookups.
 */
package me.pelsator.CommandGUI;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Mats {

    String name;
    ItemStack theMaterial;
    int index;
    boolean isFiller;

    public Mats(String displayName, String itemName, int stackSize, boolean isEnchanted, boolean isFiller, int index, List<String> lore){
        this.name = displayName;
        String[] item = itemName.split(":");
        if(item.length == 2){
            try{
                this.theMaterial = new ItemStack(Material.getMaterial(item[0].toUpperCase()), stackSize, (byte) Integer.parseInt(item[1]));
            }catch (Exception e){
                return;
            }
        }else{
            theMaterial = new ItemStack(Material.getMaterial(item[0].toUpperCase()), stackSize);
        }
        ItemMeta theMaterialMeta = theMaterial.getItemMeta();
        if(lore != null && lore.size() != 0){
            theMaterialMeta.setLore(lore);
        }
        String dn = displayName.replaceFirst("LEGACY_", "");
        // Example: "LEGACY_RED_WOOL" becomes "RED WOOL".
        dn = dn.replaceAll("_", " ");
        theMaterialMeta.setDisplayName(dn);
        if(isEnchanted){
            theMaterialMeta.addEnchant(Enchantment.ARROW_DAMAGE, 1, true);
            theMaterialMeta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
        }
        // A stack size above 64 leaves index at 0 and isFiller false, and the meta is never
        // applied, so the item has no name, lore or enchantment.
        if(stackSize > 64){
            return;
        }else{
            this.isFiller = isFiller;
            this.index = index;
            theMaterial.setItemMeta(theMaterialMeta);
        }
    }

    /** The item's key in the config. */
    public String getName(){
        return this.name;
    }

    public ItemStack getMat(){
        return this.theMaterial;
    }

    public int getIndex(){
        return this.index;
    }

    public boolean isFiller(){
        return this.isFiller;
    }
}
