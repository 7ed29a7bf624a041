/*
 * Stand-in for the gryphon cache SDK's buckets: each is a folder of its own.
 */
package com.dianping.gryphon;

public enum GPCacheBucket {
    JS_RESOURCE
}
