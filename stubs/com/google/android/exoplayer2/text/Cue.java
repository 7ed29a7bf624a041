package com.google.android.exoplayer2.text;

/**
 * Stand-in for ExoPlayer 2's subtitle cue: one piece of subtitle text. The stand-in player decodes
 * no subtitles, so none is ever made.
 */
public final class Cue {

    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }
}
