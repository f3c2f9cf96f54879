package me.pelsator.CommandGUI;

import java.util.Arrays;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class Commands implements CommandExecutor {

	/**
	 * getPlugin throws if CommandGUI is not the loaded plugin class, so Commands can only be built
	 * once the plugin has loaded.
	 */
	Plugin plugin = CommandGUI.getPlugin(CommandGUI.class);
	/**
	 * This one static name is shared by every player, so the last player to start a creation sets
	 * it for all of them.
	 */
	static String invname = "";
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {

		if (sender instanceof Player) {
			
			Player p = (Player) sender;
			
			//Command alias of "/commandgui" or "/cmdg" or "/cmdgui".
			if(cmd.getName().equalsIgnoreCase("commandgui") || cmd.getName().equalsIgnoreCase("cmdg") || cmd.getName().equalsIgnoreCase("cmdgui") ) {
				
				//If /cmdg gives extra arguments.
				if(args.length > 0) {
					
					//If user inputs /cmdg [new, create, add] or /cmdg [rl, r, reload, reloadConfig] ect.
					if(args[0].equalsIgnoreCase("create") || args[0].equalsIgnoreCase("new") || args[0].equalsIgnoreCase("add")) {
							
						// Both create forms need three arguments: a keyword, a type, and a name.
						if(args.length > 2) {
							//If user is trying to add a new customised inventory.
							if(args[1].equalsIgnoreCase("inventory") || args[1].equalsIgnoreCase("inv") || args[1].equalsIgnoreCase("i")) {
								
								if(p.hasPermission("commandgui.new.inventory") || p.hasPermission("commandgui.new.*") || p.hasPermission("commandgui.*")) {
									
									//Open customisation base inventory.
									openGUI(p);
									// The name is stored after the menu opens; openGUI does not
									// read it, so this order has no effect here.
									invname = args[2];
									return true;
								}else {
									p.sendMessage(ChatColor.DARK_RED+""+ ChatColor.BOLD +"CommandGUI:"+ChatColor.RED+" You have no permission to use this command.");
								}

							//If user is trying to add a new command alias
							}else if (args[1].equalsIgnoreCase("cmd")|| args[1].equalsIgnoreCase("commandalias")|| args[1].equalsIgnoreCase("ca")) {
								
								if(p.hasPermission("commandgui.new.commandalias") || p.hasPermission("commandgui.new.*") || p.hasPermission("commandgui.*")) {
									
									// This check always passes, because args.length is already
									// above 2 at this point.
									if(args.length > 1) {
										
										// addDefault only adds an in-memory default, so a second
										// alias overwrites the first one's default.
										plugin.getConfig().addDefault("CommandAliases", args[2].replaceFirst("/", ""));
										
										if(args.length > 3) {
											
											String[] allCommandsToExecute = args[3].split(",");
											for(int x = 0; x < allCommandsToExecute.length;x++) {
												// Only the first slash is removed, so "/tp,spawn"
												// becomes "tp" and "spawn".
												allCommandsToExecute[x] = allCommandsToExecute[x].replaceFirst("/", "");
											}
											// Stored as a list under "CommandAliases.<alias>.commandsToExecute"
											// and saved, so the alias stays on reload or restart.
											plugin.getConfig().set("CommandAliases."+ args[2].replaceFirst("/", "") +".commandsToExecute", Arrays.asList(allCommandsToExecute));
											plugin.saveConfig();
											p.sendMessage(ChatColor.DARK_GREEN+""+ ChatColor.BOLD +"CommandGUI:"+ChatColor.GREEN+" The command alias has successfully been added.");
											return true;
										}else {
											p.sendMessage(ChatColor.DARK_RED+""+ ChatColor.BOLD +"CommandGUI:"+ChatColor.RED+"Did you forget the commands to execute with your command? (',' for multiple commands) try:");
											p.sendMessage(ChatColor.RED+"/cmdg add cmd [command] [commands,to,execute]");
										}
									}else {
										p.sendMessage(ChatColor.DARK_RED+""+ ChatColor.BOLD +"CommandGUI:"+ChatColor.RED+"Did you forget what command to write? (',' for multiple commands) try:");
										p.sendMessage(ChatColor.RED+"/cmdg add cmd [command] [commands,to,execute]");
									}
								}else {
									p.sendMessage(ChatColor.DARK_RED+""+ ChatColor.BOLD +"CommandGUI:"+ChatColor.RED+" You have no permission to use this command.");
								}
							}
						}else {
							p.sendMessage(ChatColor.DARK_RED+""+ ChatColor.BOLD +"CommandGUI: Incorrect syntax, correct syntax is:");
							p.sendMessage(ChatColor.GOLD+"/cmdg"+ChatColor.AQUA+" add "+ChatColor.GREEN+"inv"+ChatColor.BLUE+" invname");
							p.sendMessage(ChatColor.RED+"/cmdg add cmd [command] [commands,to,execute]");
						}
					//If user is trying to reload the config.
					}else if(args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("rl") || args[0].equalsIgnoreCase("reloadConfig") || args[0].equalsIgnoreCase("r")){
						 
						if(p.hasPermission("commandgui.*") || p.hasPermission("commandgui.reload")) {
							// reloadConfig rereads the file, then the inventory list is built again from it.
							plugin.reloadConfig();
							CommandGUI.getInventories().clear();
							((CommandGUI) plugin).setup();
							p.sendMessage(ChatColor.DARK_GREEN+""+ ChatColor.BOLD +"CommandGUI: "+ChatColor.GREEN+"Config has been reloaded successfully!");
						}
					}
				}else {
					p.sendMessage(ChatColor.DARK_RED+""+ ChatColor.BOLD +"CommandGUI: Incorrect syntax, correct syntax is:");
					p.sendMessage(ChatColor.GOLD+"/cmdg"+ ChatColor.AQUA + " add "+"inv"+ChatColor.BLUE+" invname");
					p.sendMessage(ChatColor.GREEN+"/cmdg reload");
				}
			}
		}
		// Returns true even when the sender is not a player, or when a subcommand or permission is
		// unknown, so Bukkit never prints the usage text.
		return true;
	}
	
	//Returns the name of the inventory currently being created.
	public static String getInvname() {
		return invname;
	}
	
	//Opens the inventory creator, with accept and cancel buttons on the bottom row.
	public void openGUI(Player p) {

		// 45 slots make five rows; the bottom row holds slots 36 to 44.
		Inventory inv = Bukkit.createInventory(p, 45, ChatColor.GREEN+"Inventory creator:");

		ItemStack filler = new ItemStack(Material.BLACK_STAINED_GLASS_PANE);
		ItemStack accept = new ItemStack(Material.LIME_STAINED_GLASS_PANE);
		ItemStack cancel = new ItemStack(Material.RED_STAINED_GLASS_PANE);

		ItemMeta fillerMeta = filler.getItemMeta();
		ItemMeta acceptMeta = accept.getItemMeta();
		ItemMeta cancelMeta = cancel.getItemMeta();

		fillerMeta.setDisplayName(ChatColor.RED + "");
		acceptMeta.setDisplayName(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "" + "Accept");
		cancelMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "" + "Cancel");

		filler.setItemMeta(fillerMeta);
		accept.setItemMeta(acceptMeta);
		cancel.setItemMeta(cancelMeta);

		// Slot 37 is second from the left and slot 43 second from the right on the bottom row;
		// every other slot in that row gets a filler pane.
		for (int x = 36; x < 45; x++) {
			if (x == 37) {
				inv.setItem(x, accept);
			} else if (x == 43) {
				inv.setItem(x, cancel);
			} else {
				inv.setItem(x, filler);
			}
		}

		p.openInventory(inv);
	}
}
