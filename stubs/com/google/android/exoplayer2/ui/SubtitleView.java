package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for ExoPlayer 2's SubtitleView. The stand-in player decodes no subtitles, so it shows
 * nothing; the user's caption style and size settings are accepted.
 */
public class SubtitleView extends View {

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing; ExoPlayer's view applies the system caption style.
     */
    public void setUserDefaultStyle() {
    }

    public void setUserDefaultTextSize() {
    }

    public void onCues(java.util.List<com.google.android.exoplayer2.text.Cue> cues) {
    }
}
