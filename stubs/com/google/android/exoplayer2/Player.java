package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's Player interface (ExoPlayer 2 is not served by the registries reached):
 * the playback states and the listener that the project's video player uses.
 */
public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /** Player callbacks; each has an empty default, as in ExoPlayer 2. */
    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }
}
