package com.google.android.exoplayer2.extractor;

/**
 * Stand-in for ExoPlayer 2's container extractors factory (no container is parsed).
 */
public interface ExtractorsFactory {
}
