/*
 * Shows a loading view only while the player reports PlayStateEvent state 2 and hides it on every
 * other play state. On each videoInfoUpdate it rebuilds the loading label from the current video
 * title. It sends no intents.
 */
package com.drarevel.android.mrn.component.player;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarevel.android.mrn.R;
import com.drarevel.android.video.FloatCompat;
import com.drarevel.android.video.PlayerView;
import com.drarevel.android.video.events.PlayStateEvent;
import com.drarevel.android.video.events.PlayerEvent;
import com.drarevel.android.video.intents.PlayerIntent;
import com.drarevel.android.video.layers.Layer;

public class LoadingLayer implements Layer {
    private View loadingView;
    private TextView loadingText;
    private PlayerView player;

    @Override
    public int getLayoutId() {
        return R.layout.movie_mrn_player_layer_loading;
    }

    @Override
    public void attach(final PlayerView player, View loadingView) {
        this.loadingView = loadingView;
        this.player = player;

        loadingText = (TextView) loadingView.findViewById(R.id.movie_video_loading_txt);

        player.getPlayerEvents().filter(event -> event == PlayerEvent.Constants.videoInfoUpdate
                || event instanceof PlayStateEvent)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(FloatCompat.wrap((PlayerEvent event) -> {
                    if (event == PlayerEvent.Constants.videoInfoUpdate) {
                        // Title changes only arrive through videoInfoUpdate, so the label is stale
                        // until then.
                        updateLoadingText();
                    } else if (event instanceof PlayStateEvent) {
                        // Any state other than 2 hides the view, including states that come before
                        // loading.
                        if (((PlayStateEvent) event).state == 2) {
                            LoadingLayer.this.loadingView.setVisibility(View.VISIBLE);
                        } else {
                            LoadingLayer.this.loadingView.setVisibility(View.INVISIBLE);
                        }
                    }
                }));

    }

    public void updateLoadingText() {
        if (loadingText == null || player == null) {
            return;
        }
        String title = player.getCurrentVideoInfo().title;
        if (TextUtils.isEmpty(title)) {
            // A null or empty title clears the label instead of formatting a blank title into the
            // resource string.
            loadingText.setText("");
        } else {
            // Reads the video info a second time rather than reusing title.
            loadingText.setText(player.getContext().getString(R.string.movie_mrn_video_load_txt, player.getCurrentVideoInfo().title));
        }
    }

    @Override
    public rx.Observable<PlayerIntent> getIntents() {
        // Returns null rather than an observable, since this layer emits nothing.
        return null;
    }


}
