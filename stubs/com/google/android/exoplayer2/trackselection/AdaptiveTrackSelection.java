package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

/**
 * Stand-in for ExoPlayer 2's adaptive track selection (the stand-in player has no tracks).
 */
public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    /** Builds adaptive selections from a bandwidth meter. */
    public static final class Factory {
        /**
         * The meter is ignored; ExoPlayer's factory keeps it for choosing bitrates.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
