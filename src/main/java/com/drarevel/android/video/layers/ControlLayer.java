/*
 * Drives the player's control overlay: the play/pause, next and fullscreen buttons, a seek bar and
 * the time labels. attach must run first; it caches the views, wires the listeners and subscribes
 * to player events on the main thread, which set button levels, visibility and progress. User
 * actions never change playback directly; they are emitted as PlayerIntents on a subject for the
 * player side. Two posted Runnables give a self-rescheduling progress refresh, at most once a
 * second while controls are visible, and an auto-hide that requests hiding after autoHideTimeout
 * ms.
 */
package com.drarevel.android.video.layers;

import android.support.annotation.IdRes;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drarevel.android.video.FloatCompat;
import com.drarevel.android.video.PlayerView;
import com.drarevel.android.video.R;
import com.drarevel.android.video.events.PlayStateEvent;
import com.drarevel.android.video.events.PlayerEvent;
import com.drarevel.android.video.intents.PlayerIntent;
import com.drarevel.android.video.intents.SeekIntent;

import java.util.Formatter;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 播放器的控制界面图层
 */
public class ControlLayer implements
        View.OnClickListener,
        View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener,
        Layer {

    /**
     * Milliseconds before auto-hide; zero or negative turns scheduleAutoHide into a no-op.
     */
    private final int autoHideTimeout;

    /**
     * Doesn't hide anything itself: it emits hideControlsRequest, and the overlay only goes GONE
     * when a controlsHide event comes back.
     */
    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            requestHideControls();
        }
    };

    /**
     * Loop body: updateProgress reposts this task, so it repeats until the controls are hidden or
     * the player is no longer attached.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private final rx.subjects.PublishSubject<PlayerIntent> intentSubject;

    private TextView durationText;
    private TextView positionText;
    private ImageButton playButton;
    private ImageButton nextButton;
    private ImageButton scaleButton;

    /**
     * Reused by every formatTime call here instead of allocating a new formatter per update.
     */
    private final StringBuilder timeBuilder = new StringBuilder();
    private final Formatter timeFormatter = new Formatter(timeBuilder, Locale.getDefault());

    /**
     * Drawable levels act as a two-state flag on the play and scale buttons; onClick reads the
     * level back to decide which request to send.
     */
    private final int levelOff = 0;
    private final int levelOn = 1;

    private SeekBar seekBar;

    private PlayerView playerView;
    private View rootView;

    /**
     * Follows playback start and pause events; gates the next button's visibility.
     */
    private boolean fullscreen = false;

    /**
     * 创建控制层图层
     *
     * @param autoHideTimeout 自动隐藏控制界面的时间
     */
    public ControlLayer(int autoHideTimeout) {
        this.autoHideTimeout = autoHideTimeout;
        intentSubject = rx.subjects.PublishSubject.create();
    }

    @Override
    public int getLayoutId() {
        return R.layout.drarevel_video_ctrl_view;
    }

    @Override
    public void attach(PlayerView playerView, View rootView) {
        this.playerView = playerView;
        this.rootView = rootView;

        durationText = findControl(R.id.ctrl_duration);
        positionText = findControl(R.id.ctrl_position);
        playButton = findControl(R.id.ctrl_playback);
        nextButton = findControl(R.id.ctrl_next);
        seekBar = findControl(R.id.ctrl_progress);
        scaleButton = findControl(R.id.ctrl_scale);

        // These calls assume the layout contains the ids above, unlike the null checks in
        // bindListeners; starting in the off state matters because onClick treats the level as the
        // current state.
        playButton.setImageLevel(levelOff);
        scaleButton.setImageLevel(levelOff);

        // Stays disabled until an event triggers updateSeekEnabled.
        seekBar.setEnabled(false);

        // Both views share onTouch, which tells them apart by identity.
        rootView.setOnTouchListener(this);
        playerView.setOnTouchListener(this);

        bindPlayerEvents();
        bindListeners();
    }

    private void bindPlayerEvents() {
        playerView.getPlayerEvents()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FloatCompat.wrap(new Action1<PlayerEvent>() {
                    @Override
                    public void call(PlayerEvent playerEvent) {
                        if (playerEvent == PlayerEvent.Constants.playbackStart) {
                            // 通过播放事件来切换全屏按钮
                            setFullscreen(true);
                        } else if (playerEvent == PlayerEvent.Constants.playbackPause) {
                            setFullscreen(false);
                        } else if (playerEvent == PlayerEvent.Constants.videoInfoUpdate) {
                            refreshNextButton();
                        } else if (playerEvent == PlayerEvent.Constants.playbackRestart) {
                            updateSeekEnabled();
                            updateProgress();
                        } else if (playerEvent == PlayerEvent.Constants.playbackEnd) {
                            updateSeekEnabled();
                            updateProgress();
                        } else if (playerEvent instanceof PlayStateEvent) {
                            // 刷新进度条
                            updatePlayState(((PlayStateEvent) playerEvent).playing, ((PlayStateEvent) playerEvent).state);
                            updateProgress();
                        } else if (playerEvent == PlayerEvent.Constants.controlsShow) {
                            // 显示控制上的东西
                            rootView.setVisibility(View.VISIBLE);
                            // The overlay was made visible first because updateProgress only
                            // starts its refresh loop when isControlsVisible returns true.
                            updateSeekEnabled();
                            updateProgress();
                            // 自动隐藏界面
                            scheduleAutoHide();
                        } else if (playerEvent == PlayerEvent.Constants.controlsHide) {
                            rootView.setVisibility(View.GONE);
                            // Cancels the pending auto-hide; the progress loop ends on its next
                            // run, since the controls are no longer visible.
                            removeIfAttached(hideControlsTask);
                        }
                    }
                }));
    }

    @Override
    public Observable<PlayerIntent> getIntents() {
        return intentSubject.asObservable();
    }

    public boolean isControlsVisible() {
        return rootView != null
                && rootView.getVisibility() == View.VISIBLE;
    }

    public void updateProgress() {
        if (playerView == null || rootView == null) {
            return;
        }

        // All three values are in milliseconds, as updateTimeDisplay's division by 1000 shows.
        long duration = playerView.getVideoDuration();
        long position = playerView.getVideoPosition();
        long buffered = playerView.getVideoBufferedPosition();
        updateTimeDisplay(duration, position, buffered);

        // Drops any pending refresh before deciding whether to post a new one.
        removeIfAttached(progressTask);

        if (playerView.isAttached() && isControlsVisible()) {
            // 最多延后1秒执行
            long delayMs = 0;
            // Example: duration 60000 and position 59700 give 300 ms; position 10000 gives 50000,
            // capped to 1000; a position past the duration leaves 0.
            long remaining = duration - position;
            if (remaining >= 0) {
                delayMs = remaining;
            }
            delayMs = delayMs > 1000 ? 1000 : delayMs;
            playerView.postDelayed(progressTask, delayMs);
        }
    }

    /**
     * 刷新播放状态
     */
    public void updatePlayState(boolean playWhenReady, int playbackState) {
        if (playerView == null || rootView == null) {
            return;
        }

        // 更新播放按钮状态，4 表示播放结束
        boolean operating = playWhenReady && playbackState != 4;
        // Example: playWhenReady true with state 3 gives levelOn; state 4 or playWhenReady false
        // gives levelOff, which onClick later reads as paused.
        int level = operating ? levelOn : levelOff;
        playButton.setImageLevel(level);
    }

    public void setFullscreen(boolean fullscreen) {
        // Stored even when the views are missing, so a later refreshNextButton still uses it.
        this.fullscreen = fullscreen;
        if (scaleButton != null) {
            scaleButton.setImageLevel(fullscreen ? levelOn : levelOff);

        }
        refreshNextButton();
    }

    public void updateNextButton(boolean hasNext) {
        if (nextButton != null) {
            // Shown only when there is a next video and fullscreen is set; hasNext alone is not
            // enough.
            nextButton.setVisibility(hasNext && fullscreen ? View.VISIBLE : View.GONE);
        }
    }

    private void refreshNextButton() {
        if (playerView != null) {
            // The result of getCurrentVideoInfo is dereferenced directly, so it must not be null.
            updateNextButton(playerView.getCurrentVideoInfo().hasNext);
        }
    }

    public void requestShowControls() {
        intentSubject.onNext(PlayerIntent.Actions.showControlsRequest);
    }

    public void requestHideControls() {
        intentSubject.onNext(PlayerIntent.Actions.hideControlsRequest);
    }

    private void updateTimeDisplay(long duration, long position, long buffered) {
        if (rootView == null) {
            return;
        }
        // Both labels are formatted by the helper in the other ControlLayer class, which is given
        // this class's shared builder and formatter.
        durationText.setText(com.drarevel.android.mrn.component.player.ControlLayer.formatTime(timeBuilder, timeFormatter, duration));
        positionText.setText(com.drarevel.android.mrn.component.player.ControlLayer.formatTime(timeBuilder, timeFormatter, position));
        if (seekBar != null) {
            // The seek bar works in whole seconds: 95400 ms becomes 95, because integer division
            // drops the remainder.
            seekBar.setProgress((int) (position / 1000));
            seekBar.setSecondaryProgress((int) (buffered / 1000));
            seekBar.setMax((int) (duration / 1000));
        }
    }

    public void updateSeekEnabled() {
        if (rootView == null || playerView == null) {
            return;
        }
        // The seek bar is enabled exactly when playerView.isLoading() returns true.
        seekBar.setEnabled(playerView.isLoading());
    }

    /**
     * 自动隐藏
     */
    private void scheduleAutoHide() {
        if (autoHideTimeout > 0) {
            // Removing first restarts the countdown, so each touch extends visibility by the full
            // timeout.
            removeIfAttached(hideControlsTask);
            postIfAttached(hideControlsTask, autoHideTimeout);
        }
    }

    private void postIfAttached(Runnable runnable, long delayMillis) {
        // Both helpers do nothing while rootView is not attached to a window, so a task posted in
        // that state is never scheduled.
        if (rootView != null && ViewCompat.isAttachedToWindow(rootView)) {
            rootView.postDelayed(runnable, delayMillis);
        }
    }

    private void removeIfAttached(Runnable runnable) {
        if (rootView != null && ViewCompat.isAttachedToWindow(rootView)) {
            rootView.removeCallbacks(runnable);
        }
    }

    private void bindListeners() {
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(this);
        }
        if (scaleButton != null) {
            scaleButton.setOnClickListener(this);
        }
    }

    /**
     * 查询控制界面的控件
     */
    protected <T extends View> T findControl(@IdRes int id) {
        if (rootView == null) {
            return null;
        }
        // Unchecked generic cast: a view of the wrong type at an id fails with ClassCastException
        // where the result is assigned.
        return (T) rootView.findViewById(id);
    }

    // region 监听用户事件

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            // 当前是暂停，下一步就是播放
            if (playButton.getDrawable().getLevel() == levelOff) {
                // Only consulted when the button shows off; state 4 selects a replay, the same
                // value updatePlayState treats as ended.
                int state = playerView.getPlayerState();
                if (state == 4) {
                    // 播放结束，重新播放
                    intentSubject.onNext(PlayerIntent.Actions.replayRequest);
                } else {
                    // 直接播放
                    intentSubject.onNext(PlayerIntent.Actions.playRequest);
                }
            } else {
                intentSubject.onNext(PlayerIntent.Actions.pauseRequest);
            }
        } else if (v == nextButton) {
            intentSubject.onNext(PlayerIntent.Actions.nextRequest);
        } else if (v == scaleButton) {
            // The level set by setFullscreen decides whether to ask to enter or to exit
            // fullscreen.
            if (scaleButton.getDrawable().getLevel() == levelOff) {
                intentSubject.onNext(PlayerIntent.Actions.enterFullscreenRequest);
            } else {
                intentSubject.onNext(PlayerIntent.Actions.exitFullscreenRequest);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 针对用户的拖动操作
        if (positionText != null) {
            // Progress is in seconds, so it is scaled back to milliseconds for the label; fromUser
            // is not checked, so programmatic setProgress calls update it too.
            positionText.setText(com.drarevel.android.mrn.component.player.ControlLayer.formatTime(timeBuilder, timeFormatter, progress * 1000L));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 停止自动隐藏
        removeIfAttached(hideControlsTask);
    }

    /**
     * The seek is sent only on release, converted from seconds: progress 42 becomes
     * SeekIntent(42000).
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // 重新开始自动隐藏计时
        scheduleAutoHide();
        // 定位进度
        intentSubject.onNext(new SeekIntent(seekBar.getProgress() * 1000L));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches on the overlay only restart auto-hide; on the player view only ACTION_DOWN
        // toggles the controls, and it does so through requests.
        if (v == rootView) {
            // 当触摸到 View 的操作时，开始计算自动隐藏
            scheduleAutoHide();
        } else if (v == playerView && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (isControlsVisible()) {
                requestHideControls();
            } else {
                requestShowControls();
            }
        }
        // Returning false leaves the event unconsumed, so click and seek handling still receive
        // it.
        return false;
    }

    // endregion
}
