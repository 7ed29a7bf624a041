/*
 * Shows a pause overlay whose button asks the player to play. PlayStateEvents are filtered, moved
 * to the main thread and cast. The view is visible only when an event reports not playing together
 * with state 3; any other combination hides it. Clicks emit playRequest on a PublishSubject
 * exposed by getIntents.
 */
package com.drarevel.android.video.layers;

import android.view.View;

import com.drarevel.android.video.FloatCompat;
import com.drarevel.android.video.PlayerView;
import com.drarevel.android.video.R;
import com.drarevel.android.video.events.PlayStateEvent;
import com.drarevel.android.video.events.PlayerEvent;
import com.drarevel.android.video.intents.PlayerIntent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 显示暂停命令视图
 */
public class PauseLayer implements Layer {

    private View pauseView;

    /**
     * Only subscribers present at click time receive the playRequest.
     */
    private rx.subjects.PublishSubject<PlayerIntent> intentSubject = rx.subjects.PublishSubject.create();

    @Override
    public int getLayoutId() {
        return R.layout.drarevel_video_layer_pause;
    }

    @Override
    public void attach(PlayerView playerView, View rootView) {
        this.pauseView = rootView;
        View pauseButton = pauseView.findViewById(R.id.movie_video_pause_view);
        if (pauseButton != null) {
            pauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intentSubject.onNext(PlayerIntent.Actions.playRequest);
                }
            });
        }
        playerView.getPlayerEvents()
                .filter(new Func1<PlayerEvent, Boolean>() {
                    @Override
                    public Boolean call(PlayerEvent playerEvent) {
                        // instanceof rejects null as well, so only real PlayStateEvent objects
                        // pass.
                        return playerEvent != null && playerEvent instanceof PlayStateEvent;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<PlayerEvent, PlayStateEvent>() {
                    @Override
                    public PlayStateEvent call(PlayerEvent playerEvent) {
                        return (PlayStateEvent) playerEvent;
                    }
                })
                .subscribe(FloatCompat.wrap(new Action1<PlayStateEvent>() {
                    @Override
                    public void call(PlayStateEvent playStateEvent) {
                        // 3 表示已就绪
                        if (!playStateEvent.playing && playStateEvent.state == 3) {
                            // Example: playing false with state 3 shows the overlay; playing false
                            // with state 2, or playing true with state 3, hides it.
                            pauseView.setVisibility(View.VISIBLE);
                        } else {
                            pauseView.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    @Override
    public Observable<PlayerIntent> getIntents() {
        return intentSubject.asObservable();
    }
}
