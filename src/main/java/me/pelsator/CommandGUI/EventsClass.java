/*
 * Runs the plugin's command aliases and GUI buttons by reading the plugin config on every event.
 * When a player sends a command, the top-level keys are checked: the CommandAliases section maps
 * "/alias" to a command list, and any other key whose commandToOpen matches opens that GUI through
 * InventoryCreator. A click in an open GUI is matched against the InventoryClass list from
 * CommandGUI.getInventories(), and the Mats item that equals the clicked item has its configured
 * commands run. Clicks in the "Inventory creator:" view handle the Accept and Cancel buttons.
 * Accept writes the 36 slots as config defaults under the name from Commands.getInvname() and
 * saves the config.
 */
package me.pelsator.CommandGUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.Plugin;

public class EventsClass implements Listener {

    /**
     * Top-level config keys, rebuilt at the start of every command event and only read inside that
     * handler.
     */
    public Set<String> inventoryName;
    /**
     * Replaced by CommandGUI.getInventories() on each click before it is read, so the initial
     * empty list is never scanned.
     */
    private List<InventoryClass> inventories = new ArrayList<>();
    Plugin plugin = CommandGUI.getPlugin(CommandGUI.class);

    @EventHandler
    public void commandEvent(PlayerCommandPreprocessEvent e){
        // The "" section is the config root, and getKeys(false) returns only its direct children,
        // such as CommandAliases and one key per GUI.
        inventoryName = plugin.getConfig().getConfigurationSection("").getKeys(false);
        Player p = e.getPlayer();
        for(String invs: inventoryName){
            if(invs.equalsIgnoreCase("CommandAliases")){
                for(String aliases: plugin.getConfig().getConfigurationSection("CommandAliases").getKeys(false)){
                    // The whole message must equal "/" plus the alias, ignoring case, so alias
                    // "spawn" matches "/SPAWN" but not "/spawn now".
                    if(e.getMessage().equalsIgnoreCase("/" + aliases)){
                        try {
                            // The permission node is read from
                            // CommandAliases.<alias>.permissionNode; the event is cancelled in
                            // both outcomes so the alias never reaches normal command handling.
                            if (p.hasPermission(plugin.getConfig().getString("CommandAliases." + aliases + ".permissionNode"))) {
                                e.setCancelled(true);
                                for (String commands : plugin.getConfig().getStringList("CommandAliases." + aliases + ".commandsToExecute")) {
                                    // Placeholder substitution on each entry, e.g. "give {player}
                                    // bread" sent by Builder1 becomes "give Builder1 bread".
                                    String command = commands.replace("{player}", p.getName());
                                    // For aliases, a true needsIndividualPermission dispatches as
                                    // the player, so the player's own permissions apply, and false
                                    // dispatches through the console sender.
                                    if (plugin.getConfig().getBoolean("CommandAliases." + aliases + ".needsIndividualPermission")) {
                                        plugin.getServer().dispatchCommand(p, command);
                                    } else {
                                        plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);
                                    }

                                }
                            } else {
                                e.setCancelled(true);
                                p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "CommandGUI: " + ChatColor.RED + "Sorry, but you don't have permission to use this command.");
                            }
                        }catch (IllegalArgumentException exc){
                            // When the permission check throws IllegalArgumentException, this path
                            // runs the same command list without any permission check.
                            e.setCancelled(true);
                            for(String commands: plugin.getConfig().getStringList("CommandAliases." + aliases + ".commandsToExecute")){
                                String command = commands.replace("{player}", p.getName());
                                if (plugin.getConfig().getBoolean("CommandAliases." + aliases + ".needsIndividualPermission")) {
                                    plugin.getServer().dispatchCommand(p, command);
                                } else {
                                    plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);
                                }
                            }
                        }
                    }
                }
            } else if(e.getMessage().equalsIgnoreCase("/" + plugin.getConfig().getString(invs + ".commandToOpen"))){
                e.setCancelled(true);
                // The GUI's slot count comes from <name>.size; InventoryCreator opens nothing
                // unless it is a multiple of 9 and a loaded inventory has this name.
                new InventoryCreator(p, invs, plugin.getConfig().getInt(invs + ".size"));
            }
        }
    }


    @EventHandler
    public void inventoryClickEvent (InventoryClickEvent e){
        // Only player clicks are handled; the Player cast below depends on this check.
        if(e.getWhoClicked() instanceof Player){
            // Re-fetched on each click so the list matches what CommandGUI currently holds.
            inventories = CommandGUI.getInventories();
            Player p = (Player) e.getWhoClicked();
            for(InventoryClass invs: inventories){
                // Open views are matched to configured inventories by title, ignoring case. Only an
                // inventory with no holder counts, as InventoryCreator opens them; a renamed chest has one.
                if(e.getView().getTitle().equalsIgnoreCase(invs.getInventoryName()) && e.getInventory().getHolder() == null){
                    for(Mats mats: invs.getMats()){
                        // ItemStack.equals compares type, amount and meta, so a button matches
                        // only if the clicked stack is identical, including its display name and
                        // lore.
                        if(mats.getMat().equals(e.getCurrentItem())){
                            // The config path for a button is keyed by its config name, which its
                            // display name shows with "LEGACY_" removed and underscores as spaces.
                            if (plugin.getConfig().getString(invs.getInventoryName() + ".content." + mats.getName() + ".permissionNodeForUsage") != null) {
                                if (p.hasPermission(plugin.getConfig().getString(invs.getInventoryName() + ".content." + mats.getName() + ".permissionNodeForUsage"))) {
                                    // Unlike the alias handler, a true flag here sends the
                                    // commands through the console sender, and false (the else
                                    // branch) dispatches them as the player.
                                    if (plugin.getConfig().getBoolean(invs.getInventoryName() + ".content." + mats.getName() + ".needsIndividualPermission")) {
                                        // Cancelling stops the button from being taken out of the
                                        // GUI.
                                        e.setCancelled(true);
                                        for (String commands : plugin.getConfig().getStringList(invs.getInventoryName() + ".content." + mats.getName() + ".commandsToExecute")) {
                                            // A null entry ends the command list early.
                                            if (commands == null) {
                                                break;
                                            }
                                            boolean openedInventory = false;
                                            // A command that equals some inventory's
                                            // commandToOpen, ignoring case and with no leading
                                            // slash, opens that GUI instead of being dispatched;
                                            // e.g. entry "shop" with shop.commandToOpen "shop"
                                            // opens the shop GUI.
                                            for (InventoryClass invens : inventories) {
                                                if (commands.equalsIgnoreCase(plugin.getConfig().getString(invens.getInventoryName() + ".commandToOpen"))) {
                                                    new InventoryCreator(p, invens.getInventoryName(), plugin.getConfig().getInt(invens.getInventoryName() + ".size"));
                                                    openedInventory = true;
                                                    break;
                                                }
                                            }
                                            // {player} is replaced only after the GUI lookup, so a
                                            // placeholder in an entry prevents it from matching a
                                            // commandToOpen.
                                            String command = commands.replace("{player}", p.getName());
                                            if (openedInventory) {
                                                continue;
                                            } else {
                                                plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);
                                            }
                                        }
                                        // The success message is sent after the loop even when
                                        // every entry only opened a GUI or the list was empty.
                                        p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "CommandGUI: " + ChatColor.GREEN + "Successfully executed that command.");
                                        // Returning stops the scan of further buttons and
                                        // inventories and skips the creator-view check below.
                                        return;
                                    }else{
                                        // This branch does not return, so after the message the
                                        // scan continues through the remaining buttons and
                                        // inventories and then reaches the creator-view check.
                                        e.setCancelled(true);
                                        for (String commands : plugin.getConfig().getStringList(invs.getInventoryName() + ".content." + mats.getName() + ".commandsToExecute")) {
                                            if (commands == null) {
                                                break;
                                            }
                                            boolean openedInventory = false;
                                            for (InventoryClass invens : inventories) {
                                                if (commands.equalsIgnoreCase(plugin.getConfig().getString(invens.getInventoryName() + ".commandToOpen"))) {
                                                    new InventoryCreator(p, invens.getInventoryName(), plugin.getConfig().getInt(invens.getInventoryName() + ".size"));
                                                    openedInventory = true;
                                                    break;
                                                }
                                            }
                                            String command = commands.replace("{player}", p.getName());
                                            if (openedInventory) {
                                                continue;
                                            } else {
                                                plugin.getServer().dispatchCommand(p, command);
                                            }
                                        }
                                        p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "CommandGUI: " + ChatColor.GREEN + "Successfully executed that command.");
                                    }
                                } else {
                                    // A player without the node gets the click cancelled and a
                                    // denial message, and none of the commands run.
                                    e.setCancelled(true);
                                    p.sendMessage(ChatColor.DARK_RED + "" + ChatColor.BOLD + "CommandGUI: " + ChatColor.RED + "You do not have permission to use this.");
                                }
                            } else {
                                // No permissionNodeForUsage is set, so the same two dispatch paths
                                // run with no permission check.
                                if (plugin.getConfig().getBoolean(invs.getInventoryName() + ".content." + mats.getName() + ".needsIndividualPermission")) {
                                    e.setCancelled(true);
                                    for (String commands : plugin.getConfig().getStringList(invs.getInventoryName() + ".content." + mats.getName() + ".commandsToExecute")) {
                                        if (commands == null) {
                                            break;
                                        }
                                        boolean openedInventory = false;
                                        for (InventoryClass invens : inventories) {
                                            if (commands.equalsIgnoreCase(plugin.getConfig().getString(invens.getInventoryName() + ".commandToOpen"))) {
                                                new InventoryCreator(p, invens.getInventoryName(), plugin.getConfig().getInt(invens.getInventoryName() + ".size"));
                                                openedInventory = true;
                                                break;
                                            }
                                        }
                                        String command = commands.replace("{player}", p.getName());
                                        if (openedInventory) {
                                            continue;
                                        } else {
                                            plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), command);
                                        }
                                    }
                                    p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "CommandGUI: " + ChatColor.GREEN + "Successfully executed that command.");
                                    return;
                                }else{
                                    e.setCancelled(true);
                                    for (String commands : plugin.getConfig().getStringList(invs.getInventoryName() + ".content." + mats.getName() + ".commandsToExecute")) {
                                        if (commands == null) {
                                                break;
                                            }
                                            boolean openedInventory = false;
                                            for(InventoryClass invens: inventories){
                                                if(commands.equalsIgnoreCase(plugin.getConfig().getString(invens.getInventoryName() + ".commandToOpen"))){
                                                    new InventoryCreator(p, invens.getInventoryName(), plugin.getConfig().getInt(invens.getInventoryName() + ".size"));
                                                    openedInventory = true;
                                                    break;
                                                }
                                            }
                                        String command = commands.replace("{player}", p.getName());
                                        if(openedInventory){
                                            continue;
                                        }else {
                                            plugin.getServer().dispatchCommand(p, command);
                                        }
                                    }
                                    p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "CommandGUI: " + ChatColor.GREEN + "Successfully executed that command.");
                                }
                            }
                        }
                    }
                }
            }
            // The creator view is recognized by its green title alone; clicks on other items in it
            // are not cancelled, so the player can arrange items before accepting.
            if(e.getView().getTitle().equalsIgnoreCase(ChatColor.GREEN + "Inventory creator:")){
                // The NullPointerException catch covers clicks on empty slots, outside the view,
                // or on items without a display name, leaving those clicks untouched.
                try{
                if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "Accept")){

                    e.setCancelled(true);
                    // The new GUI's commandToOpen defaults to its own name, and its size is fixed
                    // at 36, matching the slots scanned below.
                    plugin.getConfig().addDefault(Commands.getInvname() + ".commandToOpen", Commands.getInvname());
                    plugin.getConfig().addDefault(Commands.getInvname() + ".size", 36);
                    for(int x = 0; x < 36; x++){
                        // Empty and air slots are skipped, so only placed items become buttons.
                        if(e.getInventory().getItem(x) != null && !e.getInventory().getItem(x).getType().equals(Material.AIR)){
                            // Unnamed items are keyed by their material data text, and named items
                            // by their display name in the else branch.
                            if(e.getInventory().getItem(x).getItemMeta().getDisplayName() == null || e.getInventory().getItem(x).getItemMeta().getDisplayName().equalsIgnoreCase("")) {
                                List<String> ls = new ArrayList<String>();
                                ls.add("");
                                // The "(n)" suffix is removed for n from 0 to 19, so a data string
                                // such as "WOOL(14)" gives the key "WOOL".
                                String itemData = e.getInventory().getItem(x).getData().toString();
                                for(int ex = 0; ex < 20; ex++){
                                    itemData = itemData.replace("(" + ex + ")", "");
                                }
                                String itemValue = e.getInventory().getItem(x).getData().toString();
                                // itemValue is the text between the first "(" and the first ")",
                                // "14" in the example, stored below as "TYPE:value", the form that
                                // Mats splits on ":".
                                itemValue = itemValue.substring(itemValue.indexOf("(") + 1, itemValue.indexOf(")"));
                                // z is the 1-based slot number, stored as indexInInventory and
                                // used as the duplicate suffix, e.g. slot x=4 gives z=5 and key
                                // "WOOL_5".
                                int z = x + 1;
                                // A second item of the same material adds its index to its key, so both are saved.
                                if(plugin.getConfig().get(Commands.getInvname() + ".content." + itemData) != null){
                                    itemData = itemData + "_" + z;
                                }
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + itemData + ".needsIndividualPermission", false);
                                // The default permission node is "commandgui." plus the material
                                // type name.
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + itemData + ".permissionNodeForUsage", "commandgui." + e.getInventory().getItem(x).getType().toString());
                                // Commands default to a one-element list holding an empty string,
                                // to be edited in the config.
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + itemData + ".commandsToExecute", ls);
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + itemData + ".item", e.getInventory().getItem(x).getType().name() + ":" + itemValue);
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + itemData + ".amount", e.getInventory().getItem(x).getAmount());
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + itemData + ".isEnchanted", e.getInventory().getItem(x).getItemMeta().hasEnchants());
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + itemData + ".isFiller", false);
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + itemData + ".indexInInventory", z);
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + itemData + ".hasLore", e.getInventory().getItem(x).getItemMeta().hasLore());
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + itemData + ".lore", e.getInventory().getItem(x).getItemMeta().getLore());

                            }else{
                                // The display name is used as-is, color codes included, in the
                                // config path and in the default permission node.
                                List<String> ls = new ArrayList<String>();
                                ls.add("");
                                int z = x + 1;
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + e.getInventory().getItem(x).getItemMeta().getDisplayName() + ".needsIndividualPermission", false);
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + e.getInventory().getItem(x).getItemMeta().getDisplayName() + ".permissionNodeForUsage", "commandgui." + e.getInventory().getItem(x).getItemMeta().getDisplayName());
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + e.getInventory().getItem(x).getItemMeta().getDisplayName() + ".commandsToExecute", ls);
                                // Here the data part is MaterialData's numeric data value instead
                                // of text parsed from the data string.
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + e.getInventory().getItem(x).getItemMeta().getDisplayName() + ".item", e.getInventory().getItem(x).getType().name() + ":" + e.getInventory().getItem(x).getData().getData());
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + e.getInventory().getItem(x).getItemMeta().getDisplayName() + ".amount", e.getInventory().getItem(x).getAmount());
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + e.getInventory().getItem(x).getItemMeta().getDisplayName() + ".isEnchanted", e.getInventory().getItem(x).getItemMeta().hasEnchants());
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + e.getInventory().getItem(x).getItemMeta().getDisplayName() + ".isFiller", false);
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + e.getInventory().getItem(x).getItemMeta().getDisplayName() + ".indexInInventory", z);
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + e.getInventory().getItem(x).getItemMeta().getDisplayName() + ".hasLore", e.getInventory().getItem(x).getItemMeta().hasLore());
                                plugin.getConfig().addDefault(Commands.getInvname() + ".content." + e.getInventory().getItem(x).getItemMeta().getDisplayName() + ".lore", e.getInventory().getItem(x).getItemMeta().getLore());

                            }
                        }
                    }
                    // Saved only after every slot has been written, then the creator view is
                    // closed.
                    plugin.saveConfig();
                    p.closeInventory();
                    p.sendMessage(ChatColor.DARK_GREEN + "" + ChatColor.BOLD + "CommandGUI: " + ChatColor.GREEN + "Successfully created " + Commands.getInvname() + " inventory");
                    return;
                }else if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.RED + "" + ChatColor.BOLD + "Cancel")){
                    e.setCancelled(true);
                    p.closeInventory();
                    return;
                }else if(e.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.RED + "")){
                    e.setCancelled(true);
                    return;
                }
                }catch(NullPointerException e1){}
            }
            return;
        }
    }

}
