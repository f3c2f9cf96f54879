// Stand-in for the Minecraft server's Bukkit API: the base of a plug-in, with its config.yml in its data
// folder and the jar's config.yml as its defaults.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private static JavaPlugin loaded;
    private Server server;
    private File configFile;
    private FileConfiguration config;

    /** Called by the server once it has created the plug-in, before onEnable. */
    public final void init(Server server, File dataFolder) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
        loaded = this;
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        if (!clazz.isInstance(loaded)) {
            throw new IllegalArgumentException(clazz.getName() + " is not the loaded plug-in");
        }
        return clazz.cast(loaded);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public Server getServer() {
        return server;
    }

    public Command getCommand(String name) {
        return server.getCommand(name);
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    @Override
    public void reloadConfig() {
        try (InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
            config = new FileConfiguration(configFile, defaults);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void saveConfig() {
        try {
            getConfig().save();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        // A jar without config.yml reaches Files.copy as null here, unlike Bukkit's saveResource,
        // which throws IllegalArgumentException.
        try (InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
            configFile.getParentFile().mkdirs();
            Files.copy(defaults, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
