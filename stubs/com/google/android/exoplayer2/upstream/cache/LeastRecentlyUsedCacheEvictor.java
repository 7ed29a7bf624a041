package com.google.android.exoplayer2.upstream.cache;

/**
 * Stand-in for ExoPlayer 2's LRU cache evictor (the stand-in cache holds nothing to evict).
 */
public final class LeastRecentlyUsedCacheEvictor {

    /**
     * maxBytes ignored here.
     */
    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
    }
}
