/*
 * Subclasses choose where values live and what get returns for an unset key.
 */
package com.meituan.android.common.locate;

/**
 * A caller's own location settings by name, handed to the locator's loaders.
 */
public abstract class LoadConfig {

    public abstract void set(String key, String value);

    public abstract String get(String key);
}
