// Stand-in for the Minecraft server: it loads the plug-in named by plugin.yml as a server would, then
// reads acts from standard input, a line each, and prints what players and the console are shown.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final List<Command> commands = new ArrayList<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "console";
        }

        @Override
        public void sendMessage(String message) {
            out.println("[console] " + ChatColor.stripColor(message));
        }
    };
    private final JavaPlugin plugin;

    /**
     * Loads and enables the plug-in, its data folder under plugins/ in folder. Its own classes are
     * loaded anew for each server, as a restarted server would.
     */
    @SuppressWarnings("unchecked")
    public Server(File folder, PrintStream out) throws Exception {
        this.out = out;
        URL description = Server.class.getResource("/plugin.yml");
        Map<String, Object> yml;
        try (InputStream in = description.openStream()) {
            yml = new Yaml().load(in);
        }
        String main = (String) yml.get("main");
        String pluginPackage = main.substring(0, main.lastIndexOf('.') + 1);
        ClassLoader loader = new URLClassLoader(new URL[] {new URL(description, ".")}, Server.class.getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loadedClass = findLoadedClass(name);
                    if (loadedClass == null && name.startsWith(pluginPackage)) {
                        loadedClass = findClass(name);
                    }
                    return loadedClass != null ? loadedClass : super.loadClass(name, resolve);
                }
            }
        };
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
        for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
            Object aliases = command.getValue() == null ? null : command.getValue().get("aliases");
            commands.add(new Command(command.getKey(), aliases == null ? new ArrayList<>() : (List<String>) aliases));
        }
        plugin = (JavaPlugin) loader.loadClass(main).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + yml.get("name")));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        new Server(new File("."), System.out).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /** The plug-in command of that name or alias, or null. */
    public Command getCommand(String label) {
        return commands.stream().filter(command -> command.isCalled(label)).findFirst().orElse(null);
    }

    /** Runs a line as sender, with no event; a line no plug-in command takes stands for the game's own commands. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        if (!runPluginCommand(sender, line)) {
            out.println(sender.getName() + " runs: " + line);
        }
        // This always returns true, even for a line no command takes; a real Bukkit server returns
        // false there and tells the sender the command is unknown.
        return true;
    }

    private boolean runPluginCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        Command command = getCommand(words[0]);
        if (command == null) {
            return false;
        }
        // The executor runs with no permission check, whereas a real PluginCommand first tests the
        // command's permission.
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        return true;
    }

    /** Carries out each line until "stop" or the end of input, then disables the plug-in. */
    public void run(BufferedReader in) throws Exception {
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            act(line);
        }
        plugin.onDisable();
    }

    /** Carries out one line; what the plug-in throws is printed, as a server logs it. */
    public void act(String line) {
        try {
            act(line.trim().split(" ", 2));
        } catch (RuntimeException e) {
            out.println("error: " + e + (e.getCause() == null ? "" : ", caused by " + e.getCause()));
        }
    }

    private void act(String[] words) {
        if (words.length < 2) {
            out.println("acts: <player> /<command> | <player> perm <node> | <player> chest <title> | <player> put <slot> <MATERIAL> [amount] [name] | <player> click <slot> | stop");
            return;
        }
        Player player = players.computeIfAbsent(words[0], name -> new Player(name, out));
        if (words[1].startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, words[1]);
            pluginManager.callEvent(event);
            if (!event.isCancelled() && !runPluginCommand(player, words[1].substring(1))) {
                player.sendMessage("Unknown command. Type \"/help\" for help.");
            }
            return;
        }
        String[] args = words[1].split(" ", 5);
        Inventory open = player.getOpenInventory();
        if (args[0].equals("perm") && args.length == 2) {
            player.addPermission(args[1]);
        } else if (args[0].equals("chest") && args.length == 2) {
            // A placed chest, held by its block, that a player renamed.
            player.openInventory(Bukkit.createInventory(new InventoryHolder() {
            }, 27, args[1]));
        } else if (open == null && (args[0].equals("put") || args[0].equals("click"))) {
            out.println(player.getName() + " has no inventory open");
        } else if (args[0].equals("put") && args.length >= 3) {
            ItemStack item = new ItemStack(Material.getMaterial(args[2]), args.length > 3 ? Integer.parseInt(args[3]) : 1);
            if (args.length > 4) {
                ItemMeta meta = item.getItemMeta();
                meta.setDisplayName(args[4]);
                item.setItemMeta(meta);
            }
            open.setItem(Integer.parseInt(args[1]), item);
        } else if (args[0].equals("click") && args.length == 2) {
            pluginManager.callEvent(new InventoryClickEvent(player, open, Integer.parseInt(args[1])));
        } else {
            act(new String[0]);
        }
    }
}
