package agi.foundation.compatibility;

import java.util.Map;

/**
 * Map operations of .NET {@code System.Collections.Generic.Dictionary}.
 */
public final class MapHelper {
    private MapHelper() {
    }

    /**
     * Gets the value of a key, if the map has the key.
     *
     * @param <K> The type of the keys.
     * @param <V> The type of the values.
     * @param map The map.
     * @param key The key.
     * @param value Receives at index 0 the value, or null when the map does not have the key.
     * @return true if the map has the key.
     */
    public static <K, V> boolean tryGetValue(Map<K, V> map, K key, V[] value) {
        value[0] = map.get(key);
        return value[0] != null || map.containsKey(key);
    }

    /**
     * Adds a key and its value.
     *
     * @param <K> The type of the keys.
     * @param <V> The type of the values.
     * @param map The map.
     * @param key The key.
     * @param value The value.
     * @throws ArgumentException If the map already has the key.
     */
    public static <K, V> void add(Map<K, V> map, K key, V value) {
        if (map.containsKey(key)) {
            throw new ArgumentException("An item with the same key has already been added.", "key");
        }
        map.put(key, value);
    }
}
