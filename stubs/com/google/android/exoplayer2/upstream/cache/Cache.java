package com.google.android.exoplayer2.upstream.cache;

/**
 * Stand-in for ExoPlayer 2's media cache.
 */
public interface Cache {

    /** Frees the cache's folder for another cache. */
    void release();
}
