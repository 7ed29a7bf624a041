/*
 * Lists the player states reported to JavaScript, each paired with the event name that
 * MoviePlayerStateEvent returns from getEventName and passes to the emitter when dispatched.
 */
package com.drarevel.android.mrn.component.player;

public enum  MoviePlayerState {
    STATE_PLAY("onVideoPlay"),
    STATE_PAUSED("onVideoPaused"),
    STATE_RESTART("onVideoRestart"),
    STATE_PLAYBACK_COMPLETED("onVideoCompleted"),
    STATE_CTRL_STATE_CHANGE("onCtrlStateChange"),
    STATE_SCREEN_STATECHANGE("onScreenStateChange"),
    STATE_PROGRESS_CHANGE("onProgressChange");

    private final String eventName;

    MoviePlayerState(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
