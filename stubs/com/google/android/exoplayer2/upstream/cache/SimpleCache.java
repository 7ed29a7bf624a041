package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/**
 * Stand-in for ExoPlayer 2's disk cache: it makes its folder; the stand-in player caches nothing.
 */
public final class SimpleCache implements Cache {

    /**
     * Only creates the folder; ExoPlayer also indexes it.
     */
    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        cacheDir.mkdirs();
    }

    @Override
    public void release() {
        // The stand-in takes no lock on its folder, so there is nothing to free.
    }
}
