package com.google.android.exoplayer2.upstream.cache;

/**
 * Stand-in for ExoPlayer 2's cache data source: only its flags.
 */
public final class CacheDataSource {

    public static final int FLAG_BLOCK_ON_CACHE = 1;

    private CacheDataSource() {
    }
}
