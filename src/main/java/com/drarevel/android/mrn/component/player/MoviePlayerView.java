/*
 * Hosts the video player inside a React Native view and reports its activity back to JavaScript.
 * setupPlayer inflates the PlayerView and installs the layers, a fullscreen controller and a
 * MovieControlLayer. It then adds an intent-handler plugin and an event subscription that turn
 * intents and player events into MoviePlayerState events dispatched to this view. Outside calls
 * such as play, pause2, seekTo and replay go to the control layer, which publishes intents. Size
 * changes go out separately as a global onVideoSizeChange event. If the activity is missing,
 * destroyed or finishing at construction, setup is skipped and the player fields stay null.
 */
package com.drarevel.android.mrn.component.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.drarevel.android.mrn.R;
import com.drarevel.android.video.PlayerFullscreenController;
import com.drarevel.android.video.PlayerIntentHandler;
import com.drarevel.android.video.PlayerView;
import com.drarevel.android.video.VideoInfo;
import com.drarevel.android.video.events.PlayStateEvent;
import com.drarevel.android.video.events.PlayerEvent;
import com.drarevel.android.video.intents.PlayerIntent;
import com.drarevel.android.video.intents.PositionIntent;
import com.google.android.exoplayer2.Player;
import com.sankuai.common.utils.NetworkUtils;
import com.drarevel.utils.ScreenUtils;

public class MoviePlayerView extends FrameLayout implements PlayerFullscreenController.FullscreenListener {
    /**
     * Tag for the logs written when sending an event to JavaScript throws.
     */
    private static final String LOG_TAG = "g";

    private PlayerView playerView;
    private PlayerFullscreenController playerController;
    private ThemedReactContext reactContext;
    private Activity activity;
    private MovieControlLayer controlLayer;

    /**
     * The activity is taken from the React context at construction and is null without a context.
     * setupPlayer and the fullscreen and back handlers rely on it.
     */
    public MoviePlayerView(ThemedReactContext context) {
        super(context);
        reactContext = context;

        if (context != null) {
            activity = context.getCurrentActivity();
        } else {
            activity = null;
        }
        setupPlayer();
    }

    private void setupPlayer() {
        if (isActivityDestroyed(activity)) {
            return;
        }

        this.setFocusable(true);
        this.setFocusableInTouchMode(true);

        // Inflating attaches the layout to this view, so the PlayerView lookup by id below finds
        // it.
        LayoutInflater.from(activity).inflate(R.layout.movie_mrn_player, this, true);
        playerView = findViewById(R.id.player_view);
        playerView.setVisibility(View.VISIBLE);
        playerView.setResizeMode(0);
        playerView.showLayers(new MoviePlayerLayerFactory(), 31);

        // This view is the listener, so fullscreen toggles arrive in onFullscreenChanged. The
        // controller is also added as a plugin below.
        playerController = new PlayerFullscreenController(playerView, false);
        playerController.setFullscreenListener(this);

        // Kept in a field so play, pause2, seekTo and replay can emit intents through the same
        // layer the PlayerView holds.
        controlLayer = new MovieControlLayer();
        playerView.setSuspendMiddleLayer(controlLayer);

        playerView.addPlugin(playerController);
        // Each intent is mapped to a JS state event, with data that is either the progress in
        // seconds or a control or fullscreen flag. Unmatched intents send nothing, and every
        // intent gets false back.
        playerView.addPlugin(new PlayerIntentHandler() {
            @Override
            public boolean handleIntent(PlayerView playerView, PlayerIntent playerIntent) {
                if (playerIntent instanceof PositionIntent) {
                    PositionIntent seekIntent = (PositionIntent) playerIntent;
                    int seconds = toSeconds(seekIntent.position);
                    WritableMap data = Arguments.createMap();
                    data.putInt("progress", seconds);
                    sendStateWithData(MoviePlayerState.STATE_PROGRESS_CHANGE, data);
                } else if (playerIntent == PlayerIntent.Actions.showControlsRequest) {
                    WritableMap data = Arguments.createMap();
                    data.putBoolean("isCtrlShow", true);
                    sendStateWithData(MoviePlayerState.STATE_CTRL_STATE_CHANGE, data);
                } else if (playerIntent == PlayerIntent.Actions.hideControlsRequest) {
                    WritableMap data = Arguments.createMap();
                    data.putBoolean("isCtrlShow", false);
                    sendStateWithData(MoviePlayerState.STATE_CTRL_STATE_CHANGE, data);
                } else if (playerIntent == PlayerIntent.Actions.exitFullscreenRequest) {
                    WritableMap data = Arguments.createMap();
                    data.putBoolean("isFullScreen", false);
                    sendStateWithData(MoviePlayerState.STATE_SCREEN_STATECHANGE, data);
                } else if (playerIntent == PlayerIntent.Actions.enterFullscreenRequest) {
                    WritableMap data = Arguments.createMap();
                    data.putBoolean("isFullScreen", true);
                    sendStateWithData(MoviePlayerState.STATE_SCREEN_STATECHANGE, data);
                } else if (playerIntent == PlayerIntent.Actions.pauseRequest) {
                    sendState(MoviePlayerState.STATE_PAUSED);
                } else if (playerIntent == PlayerIntent.Actions.playRequest) {
                    sendState(MoviePlayerState.STATE_PLAY);
                } else if (playerIntent == PlayerIntent.Actions.replayRequest) {
                    sendState(MoviePlayerState.STATE_RESTART);
                }
                return false;
            }

            @Override
            public rx.Observable<PlayerEvent> events() {
                return null;
            }
        });

        // Buffering start forces a new layout pass through the requestLayout override below; the
        // end of playback (Player.STATE_ENDED) reaches JS as completed.
        playerView.getPlayerEvents()
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<PlayerEvent>() {
                    @Override
                    public void call(PlayerEvent playerEvent) {
                        if (playerEvent == PlayerEvent.Constants.bufferingStart) {
                            MoviePlayerView.this.requestLayout();
                        } else if (playerEvent instanceof PlayStateEvent && ((PlayStateEvent) playerEvent).state == Player.STATE_ENDED) {
                            sendState(MoviePlayerState.STATE_PLAYBACK_COMPLETED);
                        }
                    }
                });

        // Sets the initial 16:9 height and sends the first size.
        updateLayoutSize();
    }

    /**
     * Rounds milliseconds to the nearest second, then narrows to int: 1499 gives (1499 + 500) /
     * 1000 = 1, and 1500 gives 2.
     */
    private static int toSeconds(long position) {
        // an unset position counts as 0
        if (position == -9223372036854775807L) {
            position = 0;
        }

        return (int) ((position + 500) / 1000);
    }


    /**
     * Nine sixteenths of the screen width in portrait and of the screen height otherwise, using
     * integer division: a width of 1080 gives 1080 * 9 / 16 = 607.
     */
    private int getVideoHeight() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return ScreenUtils.getScreenWidth() *9/16;
        }

        return ScreenUtils.getScreenHeight() *9/16;
    }

    /**
     * Entering fullscreen adds the window flag, sets both dimensions to -1 (MATCH_PARENT) and
     * reports 0 by 0. Leaving it clears the flag, restores the full-width 16:9 height and reports
     * that size. Sizes are sent only when the PlayerView has layout params.
     */
    @Override
    public void onFullscreenChanged(PlayerFullscreenController source, boolean fullScreen) {
        if (activity == null) {
            return;
        }

        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = -1;
                layoutParams.height = -1;
                playerView.setLayoutParams(layoutParams);
                sendVideoSize(0,0);
            }
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = -1;
                layoutParams.height = getVideoHeight();
                playerView.setLayoutParams(layoutParams);
                sendVideoSize(ScreenUtils.getScreenWidth(), getVideoHeight());
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so this is set before setupPlayer can
     * trigger requestLayout. The one shared instance is posted each time.
     */
    private final Runnable layoutRunnable = MoviePlayerViewRunnable.create(this);

    @Override
    public void requestLayout() {
        super.requestLayout();
        post(layoutRunnable);
    }

    /**
     * Does nothing without a React context. Any failure in dispatch is logged rather than thrown
     * back to the player callback that called it.
     */
    public void sendState(MoviePlayerState state) {
        try {
            if (reactContext == null) {
                return;
            }
            dispatchState(reactContext, state, null);
        } catch (Throwable tr) {
            Log.e(LOG_TAG, tr.toString());
        }

    }

    public void sendStateWithData(MoviePlayerState state, WritableMap data) {
        try {
            if (reactContext == null) {
                return;
            }
            dispatchState(reactContext, state, data);
        } catch (Throwable tr) {
            Log.e(LOG_TAG, tr.toString());
        }
    }

    /**
     * Each dimension goes through dpToPx before being emitted as the global onVideoSizeChange
     * event, which, unlike the state events, carries no view tag.
     */
    public void sendVideoSize(int width, int height) {
        try {
            if (reactContext == null) {
                return;
            }
            WritableMap data = Arguments.createMap();
            data.putInt("width", dpToPx(reactContext, width));
            data.putInt("height", dpToPx(reactContext, height));
            emitEvent(reactContext, "onVideoSizeChange", data);
        } catch (Throwable tr) {
            Log.e(LOG_TAG, tr.toString());
        }
    }

    protected void emitEvent(ReactContext reactContext, String event, @Nullable WritableMap data) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event, data);
    }

    /**
     * Wraps the state and data in a MoviePlayerStateEvent tagged with this view's id and queues it
     * on the UIManager event dispatcher.
     */
    protected void dispatchState(ReactContext reactContext, MoviePlayerState state, @Nullable WritableMap data) {
        UIManagerModule uiManager = reactContext.getNativeModule(UIManagerModule.class);
        uiManager.getEventDispatcher().dispatchEvent(MoviePlayerStateEvent.create(getId(), state, data));
    }

    // 播放器接口
    public void setMedia(VideoInfo videoInfo, boolean autoPlay) {
        // Without a player, setup was skipped and the media is ignored. Autoplay happens only when
        // it is requested and Wi-Fi is connected.
        if (playerView == null) {
            return;
        }

        playerView.setVisibility(View.VISIBLE);
        playerView.attachVideo(videoInfo, true, autoPlay && NetworkUtils.isWifiConnected(getContext()));
    }

    /**
     * Same full-width 16:9 sizing as leaving fullscreen. playerView is used without a null check,
     * so this runs only from setupPlayer after inflation.
     */
    private void updateLayoutSize() {
        ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = -1;
            layoutParams.height = getVideoHeight();
            playerView.setLayoutParams(layoutParams);

            sendVideoSize(ScreenUtils.getScreenWidth(), getVideoHeight());
        }
    }

    /**
     * If the controller collapses a landscape fullscreen, JS is told fullscreen ended. Otherwise
     * the activity is finished unless it is already finishing.
     */
    public void onBackPressed2() {
        if (playerController != null && playerController.collapseLandscape()) {
            WritableMap data = Arguments.createMap();
            data.putBoolean("isFullScreen", false);
            sendStateWithData(MoviePlayerState.STATE_SCREEN_STATECHANGE, data);
        } else {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * These forwarders return silently when setup was skipped and no control layer exists.
     */
    public void replay() {
        if (controlLayer == null) {
            return;
        }

        controlLayer.replay();
    }

    public void pause2() {
        if (controlLayer == null) {
            return;
        }

        controlLayer.pause();
    }

    public void seekTo(int seconds) {
        if (controlLayer == null) {
            return;
        }

        controlLayer.seekTo(seconds);
    }

    public void play() {
        if (controlLayer == null) {
            return;
        }

        controlLayer.play();
    }

    /**
     * Divides by display density and rounds half up: 1080 at density 3.0 gives 1080 / 3.0 + 0.5 =
     * 360.5, cast down to 360, and 0 stays 0.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue / scale + 0.5f);
    }

    /**
     * A null activity counts as destroyed. isDestroyed exists only from API 17 (JELLY_BEAN_MR1),
     * so older versions check isFinishing alone.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity == null || activity.isDestroyed() || activity.isFinishing();
        }
        return activity == null || activity.isFinishing();
    }
}
