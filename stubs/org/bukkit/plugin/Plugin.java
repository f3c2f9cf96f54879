// Stand-in for the Minecraft server's Bukkit API: what CommandGUI asks of a loaded plug-in.
package org.bukkit.plugin;

import org.bukkit.Server;
import org.bukkit.configuration.FileConfiguration;

public interface Plugin {

    FileConfiguration getConfig();

    void saveConfig();

    void reloadConfig();

    Server getServer();
}
