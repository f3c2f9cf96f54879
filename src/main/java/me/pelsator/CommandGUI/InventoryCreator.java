/*
 * Builds and opens a GUI for a player in its constructor. It looks up the InventoryClass whose
 * name equals the given name ignoring case, places each non-filler Mats item at its index, then
 * fills every empty slot with the filler item. Nothing opens if size is not a multiple of 9, no
 * entry matches, or a null entry comes first.
 */
package me.pelsator.CommandGUI;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryCreator {

    public List<InventoryClass> inventories = new ArrayList<InventoryClass>();
    /**
     * The last filler Mats item seen; it stays null when there is none, so empty slots then stay
     * empty.
     */
    ItemStack filler;

    public InventoryCreator(Player p, String name, int size){
        inventories = CommandGUI.getInventories();
        // inventory sizes must be a multiple of 9
        if(size % 9 == 0) {
            Inventory inv = Bukkit.createInventory(null, size, name);
            for(InventoryClass invs: inventories){
                if(invs == null){
                    return;
                }else if(invs.getInventoryName().equalsIgnoreCase(name)) {
                    for (Mats mats : invs.getMats()) {
                        if(mats == null){
                            break;
                        }else if(!mats.isFiller()) {
                            inv.setItem(mats.getIndex(), mats.getMat());
                        }else{
                            filler = mats.getMat();
                        }
                    }
                    for(int x = 0; x < size; x++){
                        if(inv.getItem(x) == null || inv.getItem(x).equals(new ItemStack(Material.AIR))){
                            inv.setItem(x, filler);
                        }
                    }
                    p.openInventory(inv);
                    return;
                }
            }
            return;
        }else{
            return;
        }
    }

}
