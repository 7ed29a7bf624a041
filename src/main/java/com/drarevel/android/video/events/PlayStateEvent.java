/*
 * An empty PlayerEvent type; ErrorLayer shows its error overlay for any instance.
 */
package com.drarevel.android.video.events;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 播放状态事件
 */
public class PlayStateEvent implements PlayerEvent {

    /**
     * Mutable playback-state event: layers compare state against 1 through 4 and read playing
     * alongside it.
     */
    public int state;
    public boolean playing;

    public PlayStateEvent() {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayState {
    }
}
