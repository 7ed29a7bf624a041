/*
 * An intent holding one final long position, set once at construction.
 */
package com.drarevel.android.video.intents;

public class PositionIntent implements PlayerIntent {

    public final long position;

    public PositionIntent(long position) {
        this.position = position;
    }
}
