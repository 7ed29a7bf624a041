package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer 2's media source: what a player is prepared with.
 */
public interface MediaSource {
}
