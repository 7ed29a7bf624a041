/*
 * Player operations that panel items drive, such as fullscreen, light flag and playback activity.
 * It also reports a type code through TypedItem.
 */
package com.dianping.videoview.widget.control;

public interface MediaPlayerControl extends TypedItem {
    boolean isPlaying();

    boolean isFullscreen();

    void setMute(boolean z, boolean z2);

    void setControlsVisible(boolean z, boolean z2);

    void setFullscreen(boolean fullscreen);

    void setLightFlag(boolean z, int i);

    void setPlaybackActive(boolean active);

    void setScreenMode(int i, boolean z);
}
