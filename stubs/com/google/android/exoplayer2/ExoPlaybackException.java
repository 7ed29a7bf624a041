/*
 * Unlike ExoPlayer's error, which only its factories make and which carries a type, this one has a
 * public message constructor and no type.
 */
package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's playback error: the reason a source could not be played.
 */
public final class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
