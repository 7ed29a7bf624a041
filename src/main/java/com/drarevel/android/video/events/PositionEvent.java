/*
 * An event holding one final long position, fixed at construction.
 */
package com.drarevel.android.video.events;

public class PositionEvent implements PlayerEvent {

    public final long position;

    public PositionEvent(long position) {
        this.position = position;
    }
}
