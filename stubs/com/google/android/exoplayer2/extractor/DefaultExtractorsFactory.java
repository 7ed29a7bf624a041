package com.google.android.exoplayer2.extractor;

/**
 * Stand-in for ExoPlayer 2's default extractors factory (no container is parsed).
 */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
