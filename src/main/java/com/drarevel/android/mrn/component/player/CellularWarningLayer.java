/*
 * Shows or hides a mobile-data warning layer over the player based on three player events, and
 * shows the expected download size when the video info reports one. attach stores the player and
 * layer view, wires the continue button, and subscribes on the main thread. Each event either sets
 * cellularAllowed or caches the file size, then refreshVisibility chooses between showing the
 * layer, hiding it and raising a snackbar, or just hiding it. The continue button hides the layer
 * and emits continuePlayRequest through getIntents.
 */
package com.drarevel.android.mrn.component.player;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.drarevel.android.mrn.R;
import com.drarevel.android.video.FloatCompat;
import com.drarevel.android.video.PlayerView;
import com.drarevel.android.video.events.PlayerEvent;
import com.drarevel.android.video.intents.PlayerIntent;
import com.drarevel.android.video.layers.Layer;
import com.drarevel.utils.SnackbarUtils;

import java.text.DecimalFormat;

/**
 * Warns when the video plays over a mobile data connection.
 */

public class CellularWarningLayer implements Layer {
    /**
     * Carries the continue button's requests to whoever subscribes through getIntents; nothing is
     * replayed to late subscribers.
     */
    private rx.subjects.PublishSubject<PlayerIntent> intentSubject = rx.subjects.PublishSubject.create();

    private TextView sizeText;
    private long fileSize;
    private PlayerView playerView;
    private View layerView;
    /**
     * Set true by mobileDataStart and false by mobileDataStop; while false the layer is always
     * kept invisible.
     */
    private boolean cellularAllowed = false;

    /**
     * At most one decimal digit, e.g. 1.5 MB prints as "1.5" and exactly 2 MB prints as "2".
     */
    private DecimalFormat sizeFormat = new DecimalFormat("#.#");

    @Override
    public int getLayoutId() {
        return R.layout.movie_mrn_player_cellular_layer;
    }

    @Override
    public void attach(final PlayerView palyer, View layerView) {
        this.playerView = palyer;
        this.layerView = layerView;

        sizeText = layerView.findViewById(R.id.size);

        View continuePlayBtn = layerView.findViewById(R.id.continue_play);
        if (continuePlayBtn != null) {
            continuePlayBtn.setOnClickListener(v -> {
                // The layer hides itself at once rather than waiting for a player event.
                CellularWarningLayer.this.layerView.setVisibility(View.INVISIBLE);
                intentSubject.onNext(PlayerIntent.Actions.continuePlayRequest);

            });
        }

        // Other event types never reach this layer, so nothing else changes its visibility.
        playerView.getPlayerEvents().filter(event -> event == PlayerEvent.Constants.mobileDataStart
                || event == PlayerEvent.Constants.mobileDataStop
                || event == PlayerEvent.Constants.videoInfoUpdate)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(FloatCompat.wrap((PlayerEvent event) -> {
                    if (event == PlayerEvent.Constants.mobileDataStart) {
                        cellularAllowed = true;
                    } else if (event == PlayerEvent.Constants.mobileDataStop) {
                        cellularAllowed = false;
                    } else {
                        // The size is read from the player on every videoInfoUpdate, so a later
                        // video replaces the old size.
                        fileSize = CellularWarningLayer.this.playerView.getCurrentVideoInfo().size;
                        updateSizeText();
                    }
                    // Runs after every filtered event, so a size update also rechecks visibility.
                    refreshVisibility();
                }));

    }

    private void updateSizeText() {
        if (sizeText == null) {
            return;
        }
        if (fileSize > 0) {
            // Bytes are converted by dividing by 1024 twice, e.g. 1,572,864 bytes gives "1.5".
            String og = String.format("约 %s M", sizeFormat.format((double) this.fileSize / 1024 / 1024));
            SpannableString ss = new SpannableString(og);
            // The style span starts at index 1, leaving the first character of the text unstyled.
            ss.setSpan(new TextAppearanceSpan(sizeText.getContext(), R.style.movie_mrn_video_cellular_warn_size), 1, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            sizeText.setText(ss);
            sizeText.setVisibility(View.VISIBLE);
        } else {
            // Zero or unknown size hides the label but keeps its layout space.
            sizeText.setVisibility(View.INVISIBLE);
        }
    }

    protected void refreshVisibility() {
        if (playerView == null || layerView == null) {
            return;
        }
        // Visible only while the flag is set and the player reports playing.
        if (cellularAllowed && playerView.isPlaying()) {
            layerView.setVisibility(View.VISIBLE);
        } else if (cellularAllowed) {
            layerView.setVisibility(View.INVISIBLE);
            // Flag set but not playing: the layer stays hidden and a snackbar is shown instead.
            showCellularAlert();
        } else {
            layerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 展示Snackbar提示用户
     */
    public void showCellularAlert() {
        // Uses layerView without a null check, so it relies on attach having run.
        String title;
        // Same megabyte conversion as updateSizeText; with no size the message omits the number.
        if (fileSize > 0) {
            title = layerView.getContext().getString(R.string.movie_mrn_video_not_wifi_alert_size, sizeFormat.format((double) this.fileSize / 1024 / 1024));
        } else {
            title = layerView.getContext().getString(R.string.movie_mrn_video_not_wifi_alert);
        }
        SnackbarUtils.show(layerView.getContext(), title);
    }

    @Override
    public rx.Observable<PlayerIntent> getIntents() {
        return intentSubject.asObservable();
    }

}
