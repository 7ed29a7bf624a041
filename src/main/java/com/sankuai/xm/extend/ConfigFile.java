/*
 * Interface for a settings store that the host supplies, keyed by name. The typed getters each
 * take a fallback value, put stores a string, int or long, and remove drops a name.
 */
package com.sankuai.xm.extend;

/**
 * The key-value settings store that the host hands the IM SDK (ExtendProvider.getConfigFile).
 */
public interface ConfigFile {

    String getString(String name, String defValue);

    int getInt(String name, int defValue);

    long getLong(String name, long defValue);

    void put(String name, String value);

    void put(String name, int value);

    void put(String name, long value);

    void remove(String name);
}
