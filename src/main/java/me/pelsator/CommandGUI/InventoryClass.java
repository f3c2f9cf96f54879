/*
 * Holds one GUI's config name, which InventoryCreator also uses as its title, and the Mats buttons
 * built for it.
 */
package me.pelsator.CommandGUI;

import java.util.List;

public class InventoryClass {

    private String inventoryName;
    private List<Mats> mats;

    public InventoryClass(List<Mats> mats, String name){
        this.inventoryName = name;
        this.mats = mats;
    }

    public List<Mats> getMats(){
        return this.mats;
    }

    public String getInventoryName(){
        return inventoryName;
    }
}
