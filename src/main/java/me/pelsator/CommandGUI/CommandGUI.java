/*
 * Loads inventory definitions from config.yml into a static list of InventoryClass objects when
 * the plugin is enabled, then registers the command executor and the event listener. Each
 * top-level config key other than CommandAliases becomes one inventory, and the entries under its
 * content section become its Mats items. The list is static, so other classes reach it through
 * getInventories, and the reload command clears it and calls setup again to rebuild it from the
 * file.
 */
package me.pelsator.CommandGUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.plugin.java.JavaPlugin;

public class CommandGUI extends JavaPlugin {
	

	@Override
	public void onEnable() {
		// The default config.yml is written before setup reads the config, so a first start loads
		// its inventories too; defaults are copied afterwards, so setup reads only the file.
		saveDefaultConfig();
		setup();
		loadInitialConfig();

		this.getCommand("commandgui").setExecutor(new Commands());

		getServer().getPluginManager().registerEvents(new EventsClass(), this);

		getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+");
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"=================CommandGUI has been enabled===================");
		getServer().getConsoleSender().sendMessage(ChatColor.GREEN+"+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+=+");
	}


	@Override
	public void onDisable() {
	}

	/**
	 * Turns on copying of defaults, such as aliases added with addDefault, into the config;
	 * saveDefaultConfig leaves an existing config file untouched.
	 */
	public void loadInitialConfig() {
		this.getConfig().options().copyDefaults(true);
		saveDefaultConfig();
	}
	
	/**
	 * Holds the items of the inventory being built; setup replaces it with a new list after each
	 * inventory so items never carry over to the next one.
	 */
	public List<Mats> mats = new ArrayList<Mats>();
	public static List<InventoryClass> inventories = new ArrayList<InventoryClass>();
	public Set<String> inventoryName;
	public Set<String> items;
	public int inventorySize;
	
	//Loads the inventories saved in the config (every top-level key
	//except "CommandAliases") into the inventory list.
	public void setup() {
		// Passing false returns only top-level keys, which are the inventory names plus
		// CommandAliases.
		inventoryName = this.getConfig().getConfigurationSection("").getKeys(false);
		
		for(String invs: inventoryName) {
			if(invs == null) {
				break;
			}else if(!invs.equalsIgnoreCase("CommandAliases")) {
				inventorySize = this.getConfig().getInt(invs + ".size");
				items = this.getConfig().getConfigurationSection(invs + ".content").getKeys(false);
				for(String displayName: items) {
					if(displayName == null) {
						break;
					}else {
						String item = this.getConfig().getString(invs+".content."+displayName + ".item");
						int itemAmount = this.getConfig().getInt(invs+".content."+displayName + ".amount");
						boolean isEnchanted = this.getConfig().getBoolean(invs+".content."+displayName + ".isEnchanted");
						boolean isFiller = this.getConfig().getBoolean(invs+".content."+displayName + ".isFiller");
						int index = this.getConfig().getInt(invs+".content."+displayName + ".indexInInventory");
						
						try {
							if(this.getConfig().getBoolean(invs+".content."+displayName + ".hasLore")) {
								// Config slots are 1-based, so indexInInventory 1 becomes slot 0.
								// Lore is read only when hasLore is true; otherwise Mats gets
								// null.
								mats.add(new Mats(displayName, item, itemAmount, isEnchanted,isFiller, index-1 ,this.getConfig().getStringList(invs+".content."+displayName+".lore")));
							}else {
								mats.add(new Mats(displayName, item, itemAmount, isEnchanted,isFiller, index-1 , null));
							}
						}catch(Exception e) {
							e.printStackTrace();
						}						
					}
				}
				// The inventory is named after its config key, for example "shop" for a top-level
				// section "shop".
				inventories.add(new InventoryClass(mats, invs));
				mats = null;
				mats = new ArrayList<Mats>();
			}
		}
	}
	
	//Getter method and add/remove methods for inventories.
	public static List<InventoryClass> getInventories(){
		return inventories;
	}
	public void addInventory(InventoryClass inv) {
		inventories.add(inv);
	}
	public void removeInventory(InventoryClass inv) {
		inventories.remove(inv);
	}

}
