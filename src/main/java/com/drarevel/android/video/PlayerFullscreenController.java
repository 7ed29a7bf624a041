/*
 * Moves the player view into a full-screen dialog and back, driven by the hosting activity's
 * screen orientation and multi-window mode. Outside multi-window, fullscreen requests only ask for
 * landscape or portrait. The resulting configuration change reaches onConfigurationChanged2, which
 * records the orientation and calls setFullscreen. setFullscreen forces fullscreen in
 * multi-window, then either hands the decision to a FullscreenListener or reparents the view
 * itself, and emits playbackStart for fullscreen and playbackPause otherwise. The constructor
 * subscribes to the view's lifecycle, multi-window and configuration streams.
 */
package com.drarevel.android.video;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.drarevel.android.video.events.PlayerEvent;
import com.drarevel.android.video.intents.PlayerIntent;
import com.drarevel.android.video.LifecycleFragment.LifecycleListener;
import com.drarevel.android.video.LifecycleFragment.LifecycleState2;

public class PlayerFullscreenController implements LifecycleListener, PlayerIntentHandler {

    private PlayerView playerView;
    private Activity activity;
    private boolean autoFullscreen;
    private OrientationController orientationController;
    private boolean inMultiWindow = false;
    private Dialog fullscreenDialog;
    private ViewGroup.LayoutParams fullscreenParams;
    /**
     * The original parent, index and layout params are saved on entering fullscreen and used to
     * put the view back; originalParent is null whenever no place is saved.
     */
    private ViewGroup originalParent;
    private ViewGroup.LayoutParams originalParams;
    private int originalIndex;
    private FullscreenListener fullscreenListener;
    private rx.subjects.BehaviorSubject<PlayerEvent> eventSubject;
    /**
     * This is the last orientation seen in a configuration change, and orientation requests do not
     * change it. It starts at 0, which is neither portrait nor landscape, so the first reported
     * portrait or landscape orientation always triggers setFullscreen.
     */
    private int orientation;

    @SuppressWarnings("unchecked")
    public PlayerFullscreenController(final PlayerView view, boolean autoFullscreen) {
        Context context = view.getContext();
        this.autoFullscreen = autoFullscreen;
        // Throws IllegalArgumentException unless the view's context is an Activity. An activity
        // that also implements FullscreenListener takes over the view moves.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("context必需为Activity");
        }
        activity = (Activity) context;
        if (context instanceof FullscreenListener) {
            this.fullscreenListener = (FullscreenListener) context;
        }
        // Auto-rotation is on only when autoFullscreen is set and the view is active. It is
        // recomputed on each surfaceReady event, so a change in the view's active state is picked
        // up then.
        this.orientationController = new OrientationController(activity, this.autoFullscreen && view.isActive());
        view.getPlayerEvents().filter(new rx.functions.Func1<PlayerEvent, Boolean>() {
            @Override
            public Boolean call(PlayerEvent event) {
                return event == PlayerEvent.Constants.surfaceReady;
            }
        }).subscribe(FloatCompat.toSubscriber(new rx.functions.Action1<PlayerEvent>() {
            @Override
            public void call(PlayerEvent event) {
                orientationController.setAutoRotate(
                        PlayerFullscreenController.this.autoFullscreen && view.isActive());
            }
        }));
        playerView = view;
        // Starts with playbackPause, so a subscriber gets a state before any fullscreen change.
        eventSubject = rx.subjects.BehaviorSubject.create(PlayerEvent.Constants.playbackPause);
        checkMultiWindow();
        view.getFragmentObservable().addListener(this);
        view.getFragmentObservable().multiWindowChanges().subscribe(FloatCompat.toSubscriber(
                new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean isInMultiWindow) {
                        inMultiWindow = isInMultiWindow;
                        updateFullscreen();
                    }
                }
        ));
        view.getFragmentObservable().configurationChanges().subscribe(FloatCompat.toSubscriber(
                new rx.functions.Action1<Configuration>() {
                    @Override
                    public void call(Configuration configuration) {
                        onConfigurationChanged2(configuration);
                    }
                }
        ));
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void checkMultiWindow() {
        // Multi-window mode is queried only from Android N; on older versions inMultiWindow keeps
        // its false default here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            inMultiWindow = activity.isInMultiWindowMode();
        }
    }

    private void updateFullscreen() {
        setFullscreen(inMultiWindow || orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public void setFullscreenListener(FullscreenListener listener) {
        fullscreenListener = listener;
    }

    /**
     * Requests portrait only when the last seen orientation is landscape outside multi-window, and
     * returns true only in that case. The fullscreen exit itself follows from the configuration
     * change.
     */
    public boolean collapseLandscape() {
        if (!inMultiWindow && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            applyOrientation(Configuration.ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    private void applyOrientation(int targetOrientation) {
        // Skips the request when the last seen orientation already matches; for example, asking
        // for landscape while in landscape does nothing.
        if (orientation != targetOrientation) {
            orientationController.requestOrientation(
                    targetOrientation == Configuration.ORIENTATION_LANDSCAPE ?
                            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            );
        }
    }

    private void ensureDialog() {
        if (fullscreenDialog == null) {
            fullscreenDialog = new Dialog(activity,
                    android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                @Override
                public void onBackPressed() {
                    if (inMultiWindow) {
                        setFullscreen(false);
                    } else {
                        // Outside multi-window, back only asks for portrait, and leaving the
                        // dialog follows from the resulting configuration change.
                        applyOrientation(Configuration.ORIENTATION_PORTRAIT);
                    }
                }
            };
        }
        if (fullscreenParams == null) {
            fullscreenParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void enterFullscreen() {
        ensureDialog();
        if (fullscreenDialog.isShowing() || !playerView.hasPlayerAttached()) {
            return;
        }

        // Remember where the view lived so it can be put back on exit
        ViewParent parent = playerView.getParent();
        // Only an entry with no saved place records one, so a later call cannot replace it with
        // the dialog's container.
        if (originalParent == null && parent != null) {
            originalParent = (ViewGroup) parent;
            originalIndex = originalParent.indexOfChild(playerView);
            originalParams = playerView.getLayoutParams();
        }
        // A view can have only one parent, so it is detached before being added to the dialog.
        if (parent != null) {
            ((ViewGroup) parent).removeView(playerView);
        }
        fullscreenDialog.addContentView(playerView, fullscreenParams);
        fullscreenDialog.show();
    }

    private void exitFullscreen() {
        ViewParent parent = playerView.getParent();
        if (fullscreenDialog == null || !fullscreenDialog.isShowing()) {
            return;
        }
        // The view is taken out of the dialog's content before the dialog is dismissed, then
        // reinserted at its saved index with its saved params.
        if (parent != null && parent != originalParent) {
            ((ViewGroup) parent).removeView(playerView);
        }
        if (fullscreenDialog != null) {
            fullscreenDialog.dismiss();
        }
        if (originalParent != null && originalParams != null && parent != originalParent) {
            originalParent.addView(playerView, originalIndex, originalParams);
            // Clearing the saved place lets the next entry record it afresh.
            originalParent = null;
            originalParams = null;
        }
    }

    @Override
    public void onLifecycleChanged(LifecycleState2 state) {
        // The orientation controller sees every lifecycle state first, and on creation portrait is
        // requested.
        orientationController.onLifecycleChanged(state);
        switch (state) {
            case ON_CREATE:
                applyOrientation(Configuration.ORIENTATION_PORTRAIT);
                break;
            default:
                break;
        }
    }

    private void setFullscreen(boolean fullscreen) {
        // In multi-window the result is always fullscreen, whatever the argument.
        fullscreen |= inMultiWindow;
        // A listener replaces the built-in dialog handling entirely; the event below is emitted
        // either way.
        if (fullscreenListener != null) {
            fullscreenListener.onFullscreenChanged(this, fullscreen);
        } else {
            if (fullscreen) {
                enterFullscreen();
            } else {
                exitFullscreen();
            }
        }
        eventSubject.onNext(fullscreen ? PlayerEvent.Constants.playbackStart : PlayerEvent.Constants.playbackPause);
    }

    public void onConfigurationChanged2(Configuration configuration) {
        if (orientation != configuration.orientation) {
            orientation = configuration.orientation;
            setFullscreen(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public boolean handleIntent(PlayerView view, PlayerIntent intent) {
        if (intent == PlayerIntent.Actions.enterFullscreenRequest ||
                intent == PlayerIntent.Actions.exitFullscreenRequest) {
            // Outside multi-window, enter and exit only request landscape or portrait. In
            // multi-window, enter goes straight to setFullscreen and exit is accepted without a
            // change; both cases return true.
            if (!inMultiWindow) {
                applyOrientation(intent == PlayerIntent.Actions.enterFullscreenRequest ?
                        Configuration.ORIENTATION_LANDSCAPE :
                        Configuration.ORIENTATION_PORTRAIT
                );
            } else if (intent == PlayerIntent.Actions.enterFullscreenRequest) {
                setFullscreen(true);
            }
            return true;
        }
        return false;
    }

    @Override
    public rx.Observable<PlayerEvent> events() {
        return eventSubject.asObservable();
    }

    public interface FullscreenListener {
        void onFullscreenChanged(PlayerFullscreenController controller, boolean isFullscreen);
    }
}
