/*
 * Receives the old and the new UUID. The store in d always passes an empty old value.
 */
package com.meituan.uuid;

/**
 * Told when the device's UUID takes a new value (the old one is empty when there was none).
 */
public interface i {

    void notifyChanged(String oldUuid, String newUuid);
}
