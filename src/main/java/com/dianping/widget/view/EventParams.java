/*
 * Collects an event's url and index and copies the ones that are set into a string map, optionally
 * limited to a set of allowed keys.
 */
package com.dianping.widget.view;

import java.util.Map;
import java.util.Set;

/**
 * The labels of a tracked event: the target url and the item's index.
 */
public class EventParams {
    public String url;
    public Integer index;

    /**
     * Puts the set labels into map as strings; with keys given, only those.
     */
    public void fillMap(Map<String, String> map, Set<String> keys) {
        put(map, keys, "url", url);
        put(map, keys, "index", index == null ? null : String.valueOf(index));
    }

    private static void put(Map<String, String> map, Set<String> keys, String key, String value) {
        // A null keys set allows every label. A null value is skipped, so an existing entry under
        // that key is never overwritten.
        if (value != null && (keys == null || keys.contains(key))) {
            map.put(key, value);
        }
    }
}
