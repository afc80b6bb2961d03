/*
 * Bounded map kept in insertion order: put removes and re-adds a key so it moves to the end, and
 * when the size exceeds max the first, oldest entry is evicted.
 */
package com.galretix.custom.ui.shop;

import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * 搜索历史：最多保存 max 条，最新的在末尾；重复的 key 移到末尾
 */
public class SearchCache<K, V> implements Serializable {

    private final int max;
    private final LinkedHashMap<K, V> map = new LinkedHashMap<K, V>();

    public SearchCache(int max) {
        this.max = max;
    }

    public void put(K key, V value) {
        // Example with max 2: putting a, b, then a gives the order b, a; putting c then evicts b,
        // leaving a, c.
        map.remove(key);
        map.put(key, value);
        if (map.size() > max) {
            map.remove(map.keySet().iterator().next());
        }
    }

    public int size() {
        return map.size();
    }

    /**
     * Returns the live map, so changes made through it bypass the max check.
     */
    public LinkedHashMap<K, V> getMap() {
        return map;
    }
}
