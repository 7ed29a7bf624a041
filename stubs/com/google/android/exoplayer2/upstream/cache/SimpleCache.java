package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/**
 * Stand-in for ExoPlayer 2's disk cache: it makes its folder; the stand-in player caches nothing.
 */
public final class SimpleCache implements Cache {

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        cacheDir.mkdirs();
    }
}
