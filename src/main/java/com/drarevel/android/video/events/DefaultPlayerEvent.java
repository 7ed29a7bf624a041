package com.drarevel.android.video.events;

/**
 * ErrorLayer shows its error view for any instance of this class, so emitting one means the error
 * screen appears.
 */
public class DefaultPlayerEvent implements PlayerEvent {
}
