/*
 * Shows a warning overlay while the player reports mobile data, together with the current video's
 * size in megabytes. Three player events, handled on the main thread, update mobileDataOn and
 * videoSize, and each one ends by recomputing visibility. With mobile data on, the overlay appears
 * while the player is playing; otherwise it stays hidden and a snackbar prompt is shown instead.
 * Tapping the continue control hides the overlay and emits continuePlayRequest on the layer's
 * intent stream.
 */
package com.drarevel.android.video.layers;

import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.drarevel.android.video.FloatCompat;
import com.drarevel.android.video.PlayerView;
import com.drarevel.android.video.R;
import com.drarevel.android.video.events.PlayerEvent;
import com.drarevel.android.video.intents.PlayerIntent;
import com.drarevel.utils.SnackbarUtils;

import java.text.DecimalFormat;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 流量提醒层
 *
 */
public class CellularWarnLayer implements Layer {

    private PlayerView playerView;
    private View rootView;
    private TextView sizeText;

    /**
     * PublishSubject delivers only to subscribers present at emission time, so a continue tap
     * before anyone subscribes to getIntents is lost.
     */
    private rx.subjects.PublishSubject<PlayerIntent> intentSubject = rx.subjects.PublishSubject.create();

    /**
     * False until a mobileDataStart event arrives; only the start and stop events change it.
     */
    private boolean mobileDataOn = false;

    /**
     * Treated as bytes (divided by 1024 twice for MB); zero or negative hides the size text and
     * picks the prompt without a size.
     */
    private long videoSize;

    /**
     * At most one decimal, no trailing zero: 1.5 MB prints as 1.5 and 2.0 MB prints as 2.
     */
    private DecimalFormat sizeFormat = new DecimalFormat("#.#");

    @Override
    public int getLayoutId() {
        return R.layout.drarevel_video_layer_cellular_warn;
    }

    @Override
    public void attach(PlayerView playerView, View rootView) {
        this.playerView = playerView;
        this.rootView = rootView;
        // If the layout has no size view, sizeText stays null and updateSizeText returns early.
        this.sizeText = (TextView) rootView.findViewById(R.id.size);
        View continueControl = rootView.findViewById(R.id.continue_play);
        if (continueControl != null) {
            continueControl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides at once rather than waiting for the next event to run
                    // updateVisibility.
                    CellularWarnLayer.this.rootView.setVisibility(View.GONE);
                    intentSubject.onNext(PlayerIntent.Actions.continuePlayRequest);
                }
            });
        }

        this.playerView.getPlayerEvents()
                .filter(new Func1<PlayerEvent, Boolean>() {
                    @Override
                    public Boolean call(PlayerEvent playerEvent) {
                        // Only these three events can change mobileDataOn, videoSize or the
                        // overlay.
                        return playerEvent == PlayerEvent.Constants.mobileDataStart || playerEvent == PlayerEvent.Constants.mobileDataStop
                                || playerEvent == PlayerEvent.Constants.videoInfoUpdate;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FloatCompat.wrap(new Action1<PlayerEvent>() {
                    @Override
                    public void call(PlayerEvent playerEvent) {
                        if (playerEvent == PlayerEvent.Constants.mobileDataStart) {
                            mobileDataOn = true;
                        } else if (playerEvent == PlayerEvent.Constants.mobileDataStop) {
                            mobileDataOn = false;
                        } else {
                            // Only videoInfoUpdate reaches this branch, because the filter admits
                            // just three events.
                            videoSize = CellularWarnLayer.this.playerView.getCurrentVideoInfo().size;
                            updateSizeText();
                        }
                        // Runs after every admitted event, so while mobile data is on and playback
                        // is stopped, each such event shows the snackbar again.
                        updateVisibility();
                    }
                }));
    }

    private void updateSizeText() {
        if (sizeText == null) {
            return;
        }
        if (videoSize > 0) {
            // Example: 1,572,864 bytes / 1024 / 1024 = 1.5, giving the text 约 1.5 M.
            String sizeString = String.format("约 %s M", sizeFormat.format((double)videoSize / 1024.0 / 1024.0));
            SpannableString sizeSpan = new SpannableString(sizeString);
            TextAppearanceSpan style = new TextAppearanceSpan(sizeText.getContext(), R.style.drarevel_video_cellular_warn_size);
            // Styles everything from index 1 on, i.e. the number and unit after the first
            // character.
            sizeSpan.setSpan(style, 1, sizeSpan.length(), SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            sizeText.setText(sizeSpan);
            sizeText.setVisibility(View.VISIBLE);
        } else {
            sizeText.setVisibility(View.GONE);
        }
    }

    protected void updateVisibility() {
        // Guards calls made before attach has set the views.
        if (playerView == null || rootView == null) {
            return;
        }
        if (mobileDataOn && playerView.isPlaying()) {
            rootView.setVisibility(View.VISIBLE);
        } else if (mobileDataOn) {
            rootView.setVisibility(View.GONE);
            // Not playing on mobile data: a snackbar prompt is shown instead of the overlay.
            showSizeWarning();
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public Observable<PlayerIntent> getIntents() {
        return intentSubject.asObservable();
    }

    public void showSizeWarning() {
        String prompt;
        if (videoSize > 0) {
            // Dividing the long by 1024.0 promotes it to double, so the MB value keeps its
            // fraction, as in updateSizeText.
            prompt = rootView.getContext().getString(R.string.drarevel_video_not_wifi_alert_size, sizeFormat.format(videoSize / 1024.0 / 1024.0));
        } else {
            prompt = rootView.getContext().getString(R.string.drarevel_video_not_wifi_alert);
        }
        SnackbarUtils.show(rootView.getContext(), prompt);
    }
}
