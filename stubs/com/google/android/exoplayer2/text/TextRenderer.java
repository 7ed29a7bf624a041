package com.google.android.exoplayer2.text;

/**
 * Stand-in for ExoPlayer 2's text renderer: only its output type, which receives subtitle cues.
 * The stand-in player decodes no subtitles, so no cue is ever sent.
 */
public final class TextRenderer {

    /**
     * Unlike ExoPlayer's renderer, this one cannot be built.
     */
    private TextRenderer() {
    }

    /** Receives subtitle cues. */
    public interface Output {
        void onCues(java.util.List<Cue> cues);
    }
}
