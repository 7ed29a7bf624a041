package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer 2's bandwidth meter (nothing is downloaded, so nothing is measured).
 */
public final class DefaultBandwidthMeter {
}
