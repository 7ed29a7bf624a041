/*
 * Shows or hides a pause overlay from the player's play-state events and turns a tap on it into a
 * play request. attach wires both: the click listener goes on the child found by id, while
 * visibility is set on the whole layer view passed in, which is kept in the pauseView field.
 */
package com.drarevel.android.mrn.component.player;

import android.view.View;

import com.drarevel.android.mrn.R;
import com.drarevel.android.video.PlayerView;
import com.drarevel.android.video.events.PlayStateEvent;
import com.drarevel.android.video.events.PlayerEvent;
import com.drarevel.android.video.intents.PlayerIntent;

public class MoviePauseLayer implements com.drarevel.android.video.layers.Layer {
    private View pauseView;

    private rx.subjects.PublishSubject<PlayerIntent> intentSubject = rx.subjects.PublishSubject.create();

    @Override
    public int getLayoutId() {
        return R.layout.movie_mrn_player_layer_pause;
    }

    @Override
    public void attach(final PlayerView playerView, View view) {
        this.pauseView = view;

        // This local pauseView shadows the field. The null check covers layouts without that
        // child; then taps send nothing, but visibility still toggles.
        View pauseView = view.findViewById(R.id.movie_video_pause_view);
        if (pauseView != null) {
            pauseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentSubject.onNext(PlayerIntent.Actions.playRequest);
                }
            });
        }

        // Only PlayStateEvent values get through the filter. They are moved to the main thread
        // before the cast and the setVisibility calls, since views must be changed on the UI
        // thread.
        playerView.getPlayerEvents()
                .filter(new rx.functions.Func1<PlayerEvent, Boolean>() {
                    @Override
                    public Boolean call(PlayerEvent playerEvent) {
                        return playerEvent != null && playerEvent instanceof PlayStateEvent;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .map(new rx.functions.Func1<PlayerEvent, PlayStateEvent>() {
                    @Override
                    public PlayStateEvent call(PlayerEvent playerEvent) {
                        return (PlayStateEvent) playerEvent;
                    }
                })
                .subscribe(com.drarevel.android.video.FloatCompat.wrap(new rx.functions.Action1<PlayStateEvent>() {
                    @Override
                    public void call(PlayStateEvent playStateEvent) {
                        // Show the pause view only when not playing and in state 3
                        if (!playStateEvent.playing && playStateEvent.state == 3) {
                            MoviePauseLayer.this.pauseView.setVisibility(View.VISIBLE);
                        } else {
                            // Any other state, including playing, hides the view with INVISIBLE,
                            // so it keeps its space in the layout.
                            MoviePauseLayer.this.pauseView.setVisibility(View.INVISIBLE);
                        }
                    }
                }));
    }

    @Override
    public rx.Observable<PlayerIntent> getIntents() {
        return intentSubject.asObservable();
    }
}
