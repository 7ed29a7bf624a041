/*
 * Carries one MoviePlayerState and an optional data map to JavaScript as a React Native event.
 * create builds the event and calls init with the view tag. dispatch then sends the state's event
 * name and the map to that tag through receiveEvent.
 */
package com.drarevel.android.mrn.component.player;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class MoviePlayerStateEvent extends Event<MoviePlayerStateEvent> {
    private MoviePlayerState state;

    private WritableMap data;

    public MoviePlayerStateEvent(MoviePlayerState state, WritableMap data) {
        this.state = state;
        this.data = data;
    }

    @Override
    public String getEventName() {
        return this.state.getEventName();
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), this.data);
    }


    public static MoviePlayerStateEvent create(int viewTag, MoviePlayerState state, @Nullable WritableMap data) {
        MoviePlayerStateEvent event = new MoviePlayerStateEvent(state, data);
        event.init(viewTag);
        return event;
    }
}
