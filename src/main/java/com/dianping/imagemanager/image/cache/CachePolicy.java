package com.dianping.imagemanager.image.cache;

/**
 * Which memory cache an image goes to: icons are kept in a cache of their own.
 */
public enum CachePolicy {
    DEFAULT,
    ICON
}
