/*
 * Shows an error overlay with a retry control. Player events are filtered to DefaultPlayerEvent
 * instances and to PlayStateEvents whose state is above 1. On the main thread, the first kind
 * makes the overlay visible and the second hides it. Tapping the retry view, if the layout has
 * one, emits retryRequest through getIntents. The overlay stays up after the tap until a
 * qualifying state event arrives.
 */
package com.drarevel.android.video.layers;

import android.view.View;

import com.drarevel.android.video.PlayerView;
import com.drarevel.android.video.R;
import com.drarevel.android.video.events.DefaultPlayerEvent;
import com.drarevel.android.video.events.PlayStateEvent;
import com.drarevel.android.video.events.PlayerEvent;
import com.drarevel.android.video.intents.PlayerIntent;
import com.drarevel.android.video.FloatCompat;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 显示播放错误后的界面
 */
public class ErrorLayer implements Layer {

    private View errorView;

    /**
     * PublishSubject: retries tapped before getIntents is subscribed are dropped.
     */
    private rx.subjects.PublishSubject<PlayerIntent> retrySubject = rx.subjects.PublishSubject.create();

    @Override
    public int getLayoutId() {
        return R.layout.drarevel_video_layer_error;
    }

    @Override
    public void attach(PlayerView playerView, View rootView) {
        // The overlay is the layer's own root view, so hiding it hides the whole layer.
        this.errorView = rootView;
        View retryView = errorView.findViewById(R.id.movie_video_error_retry);
        if (retryView != null) {
            retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retrySubject.onNext(PlayerIntent.Actions.retryRequest);
                }
            });
        }
        playerView.getPlayerEvents()
                .filter(new Func1<PlayerEvent, Boolean>() {
                    @Override
                    public Boolean call(PlayerEvent playerEvent) {
                        // State events with a value of 1 or below are filtered out, so they leave
                        // the overlay as it is.
                        return playerEvent instanceof DefaultPlayerEvent
                                || (playerEvent instanceof PlayStateEvent && ((PlayStateEvent) playerEvent).state > 1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FloatCompat.wrap(new Action1<PlayerEvent>() {
                    @Override
                    public void call(PlayerEvent playerEvent) {
                        if (playerEvent instanceof DefaultPlayerEvent) {
                            errorView.setVisibility(View.VISIBLE);
                        } else {
                            errorView.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    @Override
    public Observable<PlayerIntent> getIntents() {
        return retrySubject.asObservable();
    }
}
