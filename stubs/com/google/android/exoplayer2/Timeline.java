package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer 2's Timeline: the windows of the prepared media. The stand-in player
 * has one window per prepared source, or none.
 */
public final class Timeline {

    static final Timeline EMPTY = new Timeline(0, false);

    private final int windowCount;
    private final boolean seekable;

    Timeline(int windowCount, boolean seekable) {
        this.windowCount = windowCount;
        this.seekable = seekable;
    }

    public boolean isEmpty() {
        return windowCount == 0;
    }

    public Window getWindow(int windowIndex, Window window) {
        if (windowIndex < 0 || windowIndex >= windowCount) {
            throw new IndexOutOfBoundsException(String.valueOf(windowIndex));
        }
        // Only isSeekable is set; ExoPlayer's Timeline fills the Window's other fields too.
        window.isSeekable = seekable;
        return window;
    }

    /** One playable window of the timeline. */
    public static final class Window {
        public boolean isSeekable;
    }
}
