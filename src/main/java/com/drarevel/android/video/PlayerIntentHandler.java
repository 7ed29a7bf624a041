/*
 * Contract for components that report whether they handled a player intent and publish player
 * events.
 */
package com.drarevel.android.video;

import com.drarevel.android.video.events.PlayerEvent;
import com.drarevel.android.video.intents.PlayerIntent;

public interface PlayerIntentHandler {
    boolean handleIntent(PlayerView view, PlayerIntent intent);
    rx.Observable<PlayerEvent> events();
}
