/*
 * Turns play, pause, seek and replay calls into PlayerIntent values pushed onto a subject that
 * getIntents exposes. attach only stores the PlayerView, which seekTo reads for the duration and
 * replay uses to start playback.
 */
package com.drarevel.android.mrn.component.player;

import android.view.View;

import com.drarevel.android.mrn.R;
import com.drarevel.android.video.PlayerView;
import com.drarevel.android.video.intents.PlayerIntent;
import com.drarevel.android.video.intents.SeekIntent;

public class MovieControlLayer implements com.drarevel.android.video.layers.Layer {
    private PlayerView playerView;

    /**
     * A PublishSubject hands each intent only to subscribers present at that moment, so calls made
     * before anything subscribes to getIntents are dropped.
     */
    private rx.subjects.PublishSubject<PlayerIntent> intentSubject = rx.subjects.PublishSubject.create();

    @Override
    public int getLayoutId() {
        return R.layout.movie_mrn_ctrl_layer;
    }

    @Override
    public void attach(PlayerView playerView, View view) {
        this.playerView = playerView;
    }

    public void play() {
        intentSubject.onNext(PlayerIntent.Actions.playRequest);
    }

    public void pause() {
        intentSubject.onNext(PlayerIntent.Actions.pauseRequest);
    }

    /**
     * The seek is sent only when seconds is no greater than the duration. Before attach the
     * duration stays 0, so only 0 or negative values pass. A value of 30 becomes a SeekIntent of
     * 30000.
     */
    public void seekTo(int seconds) {
        long duration = 0;
        if (playerView != null) {
            duration = playerView.getVideoDuration();
        }

        long ms = seconds;
        if (ms <= duration) {
            intentSubject.onNext(new SeekIntent(ms * 1000));
        }
    }

    public void replay() {
        intentSubject.onNext(PlayerIntent.Actions.replayRequest);

        if (playerView != null) {
            playerView.startPlayback();
        }
    }

    @Override
    public rx.Observable<PlayerIntent> getIntents() {
        return intentSubject.asObservable();
    }
}
