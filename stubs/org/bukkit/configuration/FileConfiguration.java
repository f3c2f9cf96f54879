// Stand-in for the Minecraft server's Bukkit API: a plug-in's config.yml, read and written as YAML.
package org.bukkit.configuration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {

    private final File file;
    final Map<String, Object> values;
    final Map<String, Object> defaults;
    boolean copyDefaults;

    /** Reads the file where it exists; defaults may be null. */
    public FileConfiguration(File file, InputStream defaults) throws IOException {
        super(null, "");
        this.file = file;
        this.defaults = load(defaults);
        if (file.exists()) {
            try (InputStream in = Files.newInputStream(file.toPath())) {
                this.values = load(in);
            }
        } else {
            this.values = new LinkedHashMap<>();
        }
    }

    private static Map<String, Object> load(InputStream in) {
        if (in == null) {
            return new LinkedHashMap<>();
        }
        Map<String, Object> map = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
        return map == null ? new LinkedHashMap<>() : map;
    }

    public void addDefault(String path, Object value) {
        put(defaults, path, value);
    }

    public FileConfiguration options() {
        return this;
    }

    public FileConfiguration copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }

    /** Writes the values to the file; with copyDefaults on, first copies in each default they lack. */
    public void save() throws IOException {
        // This save takes no file, unlike the real FileConfiguration.save, which is given the File
        // or path to write.
        if (copyDefaults) {
            copyMissing(defaults, values);
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        file.getParentFile().mkdirs();
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml(options).dump(values, out);
        }
    }

    @SuppressWarnings("unchecked")
    private static void copyMissing(Map<String, Object> from, Map<String, Object> to) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object have = to.get(entry.getKey());
            if (entry.getValue() instanceof Map && (have == null || have instanceof Map)) {
                if (have == null) {
                    to.put(entry.getKey(), have = new LinkedHashMap<String, Object>());
                }
                copyMissing((Map<String, Object>) entry.getValue(), (Map<String, Object>) have);
            } else {
                to.putIfAbsent(entry.getKey(), entry.getValue());
            }
        }
    }
}
