/*
 * Turns player intents into direct calls on the view or into events for subscribers. handleIntent
 * matches the intent by identity against fixed action constants, then by type for position and
 * seek intents. It returns false for anything else, so the caller can offer that intent elsewhere.
 * Events go out through a publish subject, so a subscriber sees only events sent after it
 * subscribes.
 */
package com.drarevel.android.video;

import com.drarevel.android.video.events.PlayerEvent;
import com.drarevel.android.video.events.PositionEvent;
import com.drarevel.android.video.intents.PlayerIntent;
import com.drarevel.android.video.intents.PositionIntent;
import com.drarevel.android.video.intents.SeekIntent;

public class ControlIntentHandler implements PlayerIntentHandler {

    private rx.subjects.PublishSubject<PlayerEvent> eventSubject;

    public ControlIntentHandler() {
        eventSubject = rx.subjects.PublishSubject.create();
    }

    @Override
    public boolean handleIntent(PlayerView view, PlayerIntent intent) {
        // Comparisons use ==, so only the shared action instances match, not equal copies.
        if (intent == PlayerIntent.Actions.playRequest) {
            view.startPlayback();
        } else if (intent == PlayerIntent.Actions.pauseRequest) {
            view.pausePlayback();
        } else if (intent == PlayerIntent.Actions.replayRequest) {
            view.enableAudio();
        } else if (intent == PlayerIntent.Actions.reloadRequest) {
            eventSubject.onNext(PlayerEvent.Constants.released);
        } else if (intent == PlayerIntent.Actions.showControlsRequest) {
            eventSubject.onNext(PlayerEvent.Constants.controlsShow);
        } else if (intent == PlayerIntent.Actions.hideControlsRequest) {
            eventSubject.onNext(PlayerEvent.Constants.controlsHide);
        } else if (intent == PlayerIntent.Actions.continuePlayRequest) {
            view.release();
            view.startPlayback();
        } else if (intent instanceof PositionIntent) {
            // The intent's position is republished unchanged as an event, and the view is not
            // touched.
            eventSubject.onNext(new PositionEvent(((PositionIntent) intent).position));
        } else if (intent instanceof SeekIntent) {
            view.seekTo(((SeekIntent) intent).position);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public rx.Observable<PlayerEvent> events() {
        return eventSubject.asObservable();
    }
}
