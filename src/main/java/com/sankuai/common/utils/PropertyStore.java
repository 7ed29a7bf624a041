/*
 * Holds a static string map read through a synchronized getter, which returns it as is, null
 * included.
 */
package com.sankuai.common.utils;

import java.util.ArrayList;
import java.util.Map;

public class PropertyStore {

    private static Map<String, String> properties;

    private static ArrayList<Object> pendingItems = new ArrayList<Object>();

    public static synchronized Map<String, String> getProperties() {
        return properties;
    }


}
