/*
 * Stand-in for the NV network SDK's cache types: how a request may use the SDK's response cache.
 */
package com.dianping.nvnetwork.cache;

public enum CacheType {
    /** The request always goes to the network. */
    DISABLED
}
