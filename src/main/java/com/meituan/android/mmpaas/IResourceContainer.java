package com.meituan.android.mmpaas;

/**
 * Declares lookup of named property services and of resources keyed by ResourceId.
 */
public interface IResourceContainer {
    IPropService getPropService(String name);

    <T> T getResource(ResourceId resourceId);
}
