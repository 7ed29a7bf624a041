package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for ExoPlayer 2's factory of cached data sources over an upstream factory.
 */
public final class CacheDataSourceFactory implements DataSource.Factory {

    /**
     * All three arguments ignored, unlike ExoPlayer.
     */
    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory, int flags) {
    }
}
