/*
 * Describes a video's source, title and next flag, which are fixed at construction, plus a size
 * that can be filled in later.
 */
package com.drarevel.android.video;

import android.net.Uri;

/**
 * The video a PlayerView plays: its source, title, size in bytes (0 when unknown) and whether a
 * next video follows.
 */
public class VideoInfo {

    public final Uri source;
    public final String title;
    public final boolean hasNext;
    public long size;

    public VideoInfo(Uri source, String title, boolean hasNext) {
        this.source = source;
        this.title = title;
        this.hasNext = hasNext;
    }

    /** Holds the "no video" value that a PlayerView starts with. */
    public static final class VideoInfoHolder {
        /**
         * A single shared instance with all fields empty, so a view can recognise it by identity.
         */
        public static final VideoInfo NONE_VIDEO_INFO = new VideoInfo(null, null, false);

        private VideoInfoHolder() {
        }
    }
}
