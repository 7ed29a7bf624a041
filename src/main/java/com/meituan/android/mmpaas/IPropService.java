package com.meituan.android.mmpaas;

/**
 * Declares a keyed property store with typed reads that fall back to a default, writes, and
 * change-listener registration.
 */
public interface IPropService {
    <T> T getProp(String key, T defaultValue);

    void registerPropChangedListener(PropChangedListener propChangedListener);

    void setProp(String key, Object value);

    void unregisterPropChangedListener(PropChangedListener propChangedListener);
}
