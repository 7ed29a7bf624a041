/*
 * Shows an error layer when the player emits a DefaultPlayerEvent and hides it again on any
 * PlayStateEvent whose state is above 1. The retry button emits retryRequest, which getIntents
 * exposes.
 */
package com.drarevel.android.mrn.component.player;

import android.view.View;

import com.drarevel.android.mrn.R;
import com.drarevel.android.video.FloatCompat;
import com.drarevel.android.video.PlayerView;
import com.drarevel.android.video.events.DefaultPlayerEvent;
import com.drarevel.android.video.events.PlayStateEvent;
import com.drarevel.android.video.events.PlayerEvent;
import com.drarevel.android.video.intents.PlayerIntent;
import com.drarevel.android.video.layers.Layer;

public class ErrorLayer implements Layer {
    /**
     * Only the retry button feeds this subject.
     */
    private rx.subjects.PublishSubject<PlayerIntent> retrySubject = rx.subjects.PublishSubject.create();
    private View errorView;

    @Override
    public int getLayoutId() {
        return R.layout.movie_mrn_player_layer_error;
    }

    @Override
    public void attach(PlayerView palyer, View layerView) {
        this.errorView = layerView;

        View retryView = layerView.findViewById(R.id.movie_video_error_retry);
        if (retryView != null) {
            retryView.setOnClickListener(v -> retrySubject.onNext(PlayerIntent.Actions.retryRequest));
        }

        // PlayStateEvents with state 0 or 1 and all other events pass through unseen, leaving the
        // layer as it was.
        palyer.getPlayerEvents().filter(event ->
                event instanceof DefaultPlayerEvent ||
                        (event instanceof PlayStateEvent
                                && ((PlayStateEvent) event).state > 1)
        )
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(FloatCompat.wrap((PlayerEvent event) -> {
                    if (event instanceof DefaultPlayerEvent) {
                        // Any DefaultPlayerEvent shows the error view, whatever its content.
                        errorView.setVisibility(View.VISIBLE);
                    } else {
                        errorView.setVisibility(View.INVISIBLE);
                    }
                }));
    }

    @Override
    public rx.Observable<PlayerIntent> getIntents() {
        return retrySubject.asObservable();
    }

}
