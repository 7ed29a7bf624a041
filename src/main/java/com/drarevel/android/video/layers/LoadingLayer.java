/*
 * Shows a loading overlay while the player reports state 2 and labels it with the current video's
 * title. Player events are filtered to videoInfoUpdate and PlayStateEvent and moved to the main
 * thread. A videoInfoUpdate refreshes the text; a state event toggles visibility, and any state
 * value other than 2 hides the view. The layer sends no requests, so getIntents returns null
 * rather than an Observable.
 */
package com.drarevel.android.video.layers;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
 * 加载层，提供加载视图
 */
public class LoadingLayer implements Layer {

    private TextView loadingText;
    private View loadingView;

    private PlayerView playerView;

    @Override
    public int getLayoutId() {
        return R.layout.drarevel_video_layer_loading;
    }

    @Override
    public void attach(PlayerView playerView, View rootView) {
        this.loadingView = rootView;
        this.playerView = playerView;
        // If the layout lacks this id, loadingText stays null and updateLoadingText does nothing.
        this.loadingText = (TextView) this.loadingView.findViewById(R.id.movie_video_loading_txt);
        playerView.getPlayerEvents()
                .filter(new Func1<PlayerEvent, Boolean>() {
                    @Override
                    public Boolean call(PlayerEvent playerEvent) {
                        return playerEvent == PlayerEvent.Constants.videoInfoUpdate
                                || playerEvent instanceof PlayStateEvent;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FloatCompat.wrap(new Action1<PlayerEvent>() {
                    @Override
                    public void call(PlayerEvent playerEvent) {
                        if (playerEvent == PlayerEvent.Constants.videoInfoUpdate) {
                            // 显示视频标题
                            updateLoadingText();
                        } else if (playerEvent instanceof PlayStateEvent) {
                            // Only visibility changes here; the label keeps whatever the last
                            // videoInfoUpdate set.
                            if (((PlayStateEvent) playerEvent).state == 2) {
                                // 缓冲
                                loadingView.setVisibility(View.VISIBLE);
                            } else {
                                // 取消缓冲
                                loadingView.setVisibility(View.GONE);
                            }
                        }
                    }
                }));
    }

    public void updateLoadingText() {
        if (loadingText != null && playerView != null) {
            // TextUtils.isEmpty also accepts null, so a missing or empty title gives blank text
            // instead of the formatted template.
            if (TextUtils.isEmpty(playerView.getCurrentVideoInfo().title)) {
                loadingText.setText("");
            } else {
                // The title fills the format argument of the drarevel_video_load_txt string
                // resource.
                loadingText.setText(playerView.getContext().getString(R.string.drarevel_video_load_txt, playerView.getCurrentVideoInfo().title));
            }
        }
    }

    @Override
    public Observable<PlayerIntent> getIntents() {
        // Null, not an empty Observable, so a caller cannot subscribe to it without a check.
        return null;
    }
}
