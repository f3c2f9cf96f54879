// Stand-in for the Minecraft server's Bukkit API: a part of a config, named by a dotted path ("" for
// the whole). A value missing from the file is answered from the defaults.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {

    private final FileConfiguration root;
    private final String path;

    ConfigurationSection(FileConfiguration root, String path) {
        this.root = root == null ? (FileConfiguration) this : root;
        this.path = path;
    }

    /** The keys directly under this section; with copyDefaults on, the defaults' too. */
    public Set<String> getKeys(boolean deep) {
        // The deep flag is ignored here, so only direct keys come back, whereas real Bukkit with
        // deep true also lists every nested key as a dotted path.
        Set<String> keys = new LinkedHashSet<>();
        for (Map<String, Object> map : root.copyDefaults ? new Map[] {root.values, root.defaults} : new Map[] {root.values}) {
            Object section = find(map, path);
            if (section instanceof Map) {
                for (Object key : ((Map<?, ?>) section).keySet()) {
                    keys.add(String.valueOf(key));
                }
            }
        }
        return keys;
    }

    public Object get(String key) {
        Object value = find(root.values, fullPath(key));
        return value != null ? value : find(root.defaults, fullPath(key));
    }

    /** Null where the value there is no section. */
    public ConfigurationSection getConfigurationSection(String key) {
        return get(key) instanceof Map ? new ConfigurationSection(root, fullPath(key)) : null;
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null || value instanceof Map ? null : value.toString();
    }

    public int getInt(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(get(key));
    }

    public List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        Object value = get(key);
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    /** A null value removes the key. */
    public void set(String key, Object value) {
        put(root.values, fullPath(key), value);
    }

    private String fullPath(String key) {
        return path.isEmpty() ? key : key.isEmpty() ? path : path + "." + key;
    }

    static Object find(Map<String, Object> map, String path) {
        Object value = map;
        for (String key : path.isEmpty() ? new String[0] : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    static void put(Map<String, Object> map, String path, Object value) {
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = map.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                map.put(keys[i], next);
            }
            map = (Map<String, Object>) next;
        }
        if (value == null) {
            map.remove(keys[keys.length - 1]);
        } else {
            map.put(keys[keys.length - 1], value);
        }
    }
}
