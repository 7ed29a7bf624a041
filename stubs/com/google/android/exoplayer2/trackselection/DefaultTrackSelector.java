package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer 2's default track selector (the stand-in player has no tracks).
 */
public final class DefaultTrackSelector {

    /**
     * Factory ignored; ExoPlayer's selector uses it.
     */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
