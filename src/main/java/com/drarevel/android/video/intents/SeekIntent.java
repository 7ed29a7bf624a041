/*
 * Seek request; ControlLayer builds it from seek bar progress times 1000.
 */
package com.drarevel.android.video.intents;

/**
 * 定位操作
 */
public class SeekIntent implements PlayerIntent {

    public final long position;

    public SeekIntent(long position) {
        this.position = position;
    }
}
