/*
 * Drives a video control overlay (play/pause, next, fullscreen toggle, seek bar and time labels)
 * from the player's event stream and turns user actions into PlayerIntent objects on
 * intentSubject. Showing and hiding are not done on touch directly: touches emit show or hide
 * requests, and the root view changes visibility only when controlsShow or controlsHide events
 * come back. updateProgress posts itself through progressRunnable at most once a second while the
 * player is attached, emitting a PositionIntent each time. Button state is kept as drawable image
 * levels, which onClick reads back to pick the intent.
 */
package com.drarevel.android.mrn.component.player;

import android.support.annotation.IdRes;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarevel.android.mrn.R;
import com.drarevel.android.video.FloatCompat;
import com.drarevel.android.video.PlayerView;
import com.drarevel.android.video.events.PlayStateEvent;
import com.drarevel.android.video.events.PlayerEvent;
import com.drarevel.android.video.intents.PlayerIntent;
import com.drarevel.android.video.intents.PositionIntent;
import com.drarevel.android.video.intents.SeekIntent;
import com.drarevel.android.video.layers.Layer;

import java.util.Formatter;
import java.util.Locale;

public class ControlLayer implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, Layer {
    /**
     * Zero or negative turns auto-hide off, since scheduleAutoHide only posts when this is above
     * zero.
     */
    private final int autoHideMs;
    /**
     * Image levels for buttons: onClick compares the drawable's current level against stateIdle to
     * decide which request to send.
     */
    private final int stateIdle = 0;
    private final int stateActive = 1;

    /**
     * Mirrors the last setPlaying value, not the root view's visibility; the next button is only
     * shown while it is true.
     */
    private boolean controlsShown = false;

    private View rootView;
    private ImageButton playButton;
    private ImageButton nextButton;
    private ImageButton scaleButton;
    private TextView durationText;
    private TextView positionText;
    private SeekBar progressBar;
    private PlayerView player;

    /**
     * Does not hide anything itself; it sends hideControlsRequest and the view hides when the
     * controlsHide event arrives.
     */
    private final Runnable hideRunnable = new Runnable() {
        public void run() {
            ControlLayer.this.emitHideIntent();
        }
    };
    /**
     * Calls updateProgress, which reposts this same runnable, forming the progress loop.
     */
    private final Runnable progressRunnable = new Runnable() {
        public void run() {
            ControlLayer.this.updateProgress();
        }
    };
    /**
     * Shared output buffer for timeFormatter; formatTime clears it before each format so the
     * returned string holds a single time.
     */
    private final StringBuilder timeBuilder = new StringBuilder();
    private final Formatter timeFormatter;

    private final rx.subjects.PublishSubject<PlayerIntent> intentSubject;

    public ControlLayer(int autoHideMs) {
        this.timeFormatter = new Formatter(this.timeBuilder, Locale.getDefault());
        this.autoHideMs = autoHideMs;
        this.intentSubject = rx.subjects.PublishSubject.create();
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_mrn_player_layer_ctrl;
    }

    @Override
    public void attach(PlayerView player, View layerView) {
        this.player = player;
        this.rootView = layerView;
        this.durationText = (TextView) this.findChildView(R.id.ctrl_duration);
        this.positionText = (TextView) this.findChildView(R.id.ctrl_position);
        this.playButton = (ImageButton) this.findChildView(R.id.ctrl_playback);
        this.nextButton = (ImageButton) this.findChildView(R.id.ctrl_next);
        this.progressBar = (SeekBar) this.findChildView(R.id.ctrl_progress);
        this.scaleButton = (ImageButton) this.findChildView(R.id.ctrl_scale);

        // Start in the idle look with seeking off until refreshSeekEnabled runs on a later event.
        this.playButton.setImageLevel(stateIdle);
        this.scaleButton.setImageLevel(stateIdle);
        this.progressBar.setEnabled(false);

        // The same listener serves both views; onTouch tells them apart by identity.
        this.rootView.setOnTouchListener(this);
        player.setOnTouchListener(this);

        this.bindPlayerEvents();
        this.bindListeners();
    }

    private void bindPlayerEvents() {
        // Unfiltered: every event is checked against the branches below and unmatched ones are
        // ignored.
        this.player.getPlayerEvents().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(FloatCompat.wrap((PlayerEvent event) -> {
                    if (event == PlayerEvent.Constants.playbackStart) {
                        ControlLayer.this.setPlaying(true);
                    } else if (event == PlayerEvent.Constants.playbackPause) {
                        ControlLayer.this.setPlaying(false);
                    } else if (event == PlayerEvent.Constants.videoInfoUpdate) {
                        ControlLayer.this.updateNextVisibility();
                    } else if (event == PlayerEvent.Constants.playbackRestart) {
                        ControlLayer.this.refreshSeekEnabled();
                        ControlLayer.this.updateProgress();
                    } else if (event == PlayerEvent.Constants.playbackEnd) {
                        ControlLayer.this.refreshSeekEnabled();
                        ControlLayer.this.updateProgress();
                    } else if (event instanceof PlayStateEvent) {
                        // Updates the play button from the event's playing flag and state, then
                        // refreshes the time labels.
                        ControlLayer.this.updatePlayState(((PlayStateEvent) event).playing, ((PlayStateEvent) event).state);
                        ControlLayer.this.updateProgress();
                    } else if (event == PlayerEvent.Constants.controlsShow) {
                        // Shows the overlay, refreshes seeking and times, then starts the
                        // auto-hide timer.
                        ControlLayer.this.rootView.setVisibility(View.VISIBLE);
                        ControlLayer.this.refreshSeekEnabled();
                        ControlLayer.this.updateProgress();
                        ControlLayer.this.scheduleAutoHide();
                    } else if (event == PlayerEvent.Constants.controlsHide) {
                        ControlLayer.this.rootView.setVisibility(View.INVISIBLE);
                        // Cancels any pending hide so it cannot fire after the overlay is already
                        // hidden.
                        ControlLayer.this.cancelCallback(ControlLayer.this.hideRunnable);
                    }

                }));
    }

    @Override
    public rx.Observable<PlayerIntent> getIntents() {
        return this.intentSubject.asObservable();
    }

    public boolean isControlsShown() {
        // Visibility of the root view is the single source for whether controls are shown.
        return this.rootView != null && this.rootView.getVisibility() == View.VISIBLE;
    }

    public void updateProgress() {
        if (this.player != null && this.rootView != null) {
            long duration = this.player.getVideoDuration();
            long position = this.player.getVideoPosition();
            long bufferedPosition = this.player.getVideoBufferedPosition();
            // Labels and seek bar are only refreshed while visible, but the position intent below
            // is sent regardless.
            if (this.isControlsShown()) {
                this.updateTimeViews(duration, position, bufferedPosition);
            }

            this.intentSubject.onNext(new PositionIntent(position));

            // Removing first keeps at most one pending progress runnable.
            this.cancelCallback(this.progressRunnable);

            if (this.player.isAttached()) {
                // Next update after at most one second, or when the video ends.
                long remainingMs = duration - position;
                long delayMs = 0L;
                if (remainingMs >= 0L) {
                    delayMs = remainingMs;
                }
                // E.g. duration 60,000 and position 59,400 give 600 ms; position 10,000 gives
                // 50,000, capped to 1,000; a position past the duration gives a negative remainder
                // and so 0.
                this.player.postDelayed(this.progressRunnable, delayMs > 1000L ? 1000L : delayMs);
            }
        }

    }

    public void updatePlayState(boolean playWhenReady, int playbackState) {
        if (this.player != null && this.rootView != null) {
            // Playback state 4 counts as not playing even when playWhenReady is true.
            boolean playing = playWhenReady && playbackState != 4;
            this.playButton.setImageLevel(playing ? this.stateActive : this.stateIdle);
        }
    }

    public void setPlaying(boolean playing) {
        this.controlsShown = playing;
        if (this.scaleButton != null) {
            this.scaleButton.setImageLevel(playing ? this.stateActive : this.stateIdle);
        }
        // Re-evaluates the next button because its visibility depends on controlsShown.
        this.updateNextVisibility();
    }

    public void setNextVisible(boolean visible) {
        if (this.nextButton != null) {
            // Uses GONE, so the hidden next button takes no layout space.
            this.nextButton.setVisibility(visible && this.controlsShown ? View.VISIBLE : View.GONE);
        }

    }

    private void updateNextVisibility() {
        if (this.player != null) {
            // Shows the next button only when the current video info reports hasNext.
            this.setNextVisible(this.player.getCurrentVideoInfo().hasNext);
        }
    }

    public void emitShowIntent() {
        this.intentSubject.onNext(PlayerIntent.Actions.showControlsRequest);
    }

    public void emitHideIntent() {
        this.intentSubject.onNext(PlayerIntent.Actions.hideControlsRequest);
    }

    private void updateTimeViews(long duration, long position, long bufferedPosition) {
        if (this.rootView != null) {

            String durationString = formatTime(this.timeBuilder, this.timeFormatter, duration);
            String positionString = formatTime(this.timeBuilder, this.timeFormatter, position);
            this.durationText.setText(durationString);
            this.positionText.setText(positionString);

            if (this.progressBar != null) {
                // Bar units are whole seconds, truncated, e.g. 61,900 ms becomes 61.
                this.progressBar.setProgress((int) (position / 1000L));
                this.progressBar.setSecondaryProgress((int) (bufferedPosition / 1000L));
                this.progressBar.setMax((int) (duration / 1000L));
            }

        }
    }

    public void refreshSeekEnabled() {
        if (this.rootView != null && this.player != null) {
            this.progressBar.setEnabled(this.player.isLoading());
        }
    }

    private void scheduleAutoHide() {
        // Cancels before posting so a new touch restarts the full delay instead of adding a second
        // timer.
        if (this.autoHideMs > 0) {
            this.cancelCallback(this.hideRunnable);
            this.postWithDelay(this.hideRunnable, (long) this.autoHideMs);
        }

    }

    private void postWithDelay(Runnable runnable, long delayMs) {
        // When the root view is detached the runnable is dropped, not queued.
        if (this.rootView != null && ViewCompat.isAttachedToWindow(this.rootView)) {
            this.rootView.postDelayed(runnable, delayMs);
        }

    }

    private void cancelCallback(Runnable runnable) {
        if (this.rootView != null && ViewCompat.isAttachedToWindow(this.rootView)) {
            this.rootView.removeCallbacks(runnable);
        }

    }

    private void bindListeners() {
        if (this.playButton != null) {
            this.playButton.setOnClickListener(this);
        }

        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(this);
        }

        if (this.progressBar != null) {
            this.progressBar.setOnSeekBarChangeListener(this);
        }

        if (this.scaleButton != null) {
            this.scaleButton.setOnClickListener(this);
        }

    }

    protected <T extends View> T findChildView(@IdRes int id) {
        // Returns null before attach has set rootView; the cast is unchecked.
        return this.rootView == null ? null : (T) this.rootView.findViewById(id);
    }

    @Override
    public void onClick(View view) {
        if (view == this.playButton) {

            // Idle level means start: replayRequest when player state is 4, otherwise playRequest;
            // active level sends pauseRequest.
            this.intentSubject.onNext(this.playButton.getDrawable().getLevel() == this.stateIdle ? (this.player.getPlayerState() == 4 ? PlayerIntent.Actions.replayRequest : PlayerIntent.Actions.playRequest) : PlayerIntent.Actions.pauseRequest);
        } else if (view == this.nextButton) {
            this.intentSubject.onNext(PlayerIntent.Actions.nextRequest);
        } else if (view == this.scaleButton) {
            // Idle level on the scale button asks to enter fullscreen, active asks to exit.
            this.intentSubject.onNext(this.scaleButton.getDrawable().getLevel() == this.stateIdle ? PlayerIntent.Actions.enterFullscreenRequest : PlayerIntent.Actions.exitFullscreenRequest);
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
        if (this.positionText != null) {
            // Converts the bar's seconds back to milliseconds for the label; also runs for
            // programmatic setProgress calls.
            this.positionText.setText(formatTime(this.timeBuilder, this.timeFormatter, position * 1000L));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops auto-hide while the user drags so the bar does not vanish mid-seek.
        this.cancelCallback(this.hideRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.scheduleAutoHide();
        // The seek target is the bar's seconds times 1,000, e.g. 75 becomes a 75,000 ms
        // SeekIntent.
        this.intentSubject.onNext(new SeekIntent(seekBar.getProgress() * 1000L));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the overlay restarts auto-hide; a finger-down on the player toggles via show or
        // hide requests.
        if (v == this.rootView) {
            this.scheduleAutoHide();
        } else if (v == this.player && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (this.isControlsShown()) {
                this.emitHideIntent();
            } else {
                this.emitShowIntent();
            }
        }

        // Returning false leaves the touch unconsumed, so the views' other handling still runs.
        return false;

    }

    public static String formatTime(StringBuilder builder, Formatter formatter, long timeMs) {
        // The value Long.MIN_VALUE + 1 is shown as zero.
        if (timeMs == -9223372036854775807L) {
            timeMs = 0L;
        }

        // Rounds to the nearest second, e.g. 3,725,600 ms gives 3,726 s, which is 1 h, 2 min, 6 s
        // and prints "1:02:06"; 59,500 ms rounds to "01:00".
        long totalSeconds = (timeMs + 500L) / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = totalSeconds / 60L % 60L;
        long hours = totalSeconds / 3600L;
        // The formatter appends to the builder, so it must be emptied first.
        builder.setLength(0);
        return hours > 0L ? formatter.format("%d:%02d:%02d", new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds)}).toString() : formatter.format("%02d:%02d", new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)}).toString();
    }
}
