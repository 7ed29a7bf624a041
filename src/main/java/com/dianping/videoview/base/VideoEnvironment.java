/*
 * Holds a single process-wide instance. Its public context field is read by the video monitors and
 * stays null until the host assigns the application context.
 */
package com.dianping.videoview.base;

import android.content.Context;

/**
 * The video view's process-wide environment: the application context that its monitors use.
 */
public class VideoEnvironment {
    private static final VideoEnvironment INSTANCE = new VideoEnvironment();

    /** The application context, set by the host when the video view is set up. */
    public Context context;

    public static VideoEnvironment getInstance() {
        return INSTANCE;
    }
}
