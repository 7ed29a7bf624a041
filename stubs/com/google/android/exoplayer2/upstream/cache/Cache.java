package com.google.android.exoplayer2.upstream.cache;

/**
 * Stand-in for ExoPlayer 2's media cache.
 */
public interface Cache {
}
