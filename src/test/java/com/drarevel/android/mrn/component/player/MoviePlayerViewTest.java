/*
 * Builds a MoviePlayerView on a React context that has no working bridge, and records every state
 * the view would dispatch. It then gives the player's top layer a single mute request. The test
 * expects no state at all, so a mute is not reported as playback completed or as anything else.
 */
package com.drarevel.android.mrn.component.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.drarevel.android.mrn.R;
import com.drarevel.android.video.PlayerView;
import com.drarevel.android.video.intents.PlayerIntent;
import com.drarevel.android.video.layers.Layer;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.queue.ReactQueueConfiguration;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.soloader.SoLoader;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The movie player view as JS holds it: the player's intents reach JS as state events. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoviePlayerViewTest {

    @Test
    public void aMuteRequestIsNotReportedAsPlaybackCompleted() {
        // No JS runs here: a bridge whose queues are all absent, and no native library.
        SoLoader.setInTestMode();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Returns a proxy for both CatalystInstance and ReactQueueConfiguration. A method
        // returning ReactQueueConfiguration gets the proxy itself, and every other method gets
        // null, so queue lookups lead back to the proxy.
        ReactApplicationContext app = new ReactApplicationContext(activity) {
            @Override
            public CatalystInstance getCatalystInstance() {
                return (CatalystInstance) Proxy.newProxyInstance(CatalystInstance.class.getClassLoader(),
                        new Class<?>[] {CatalystInstance.class, ReactQueueConfiguration.class},
                        (proxy, method, args) -> method.getReturnType() == ReactQueueConfiguration.class ? proxy : null);
            }
        };
        // Marks the host as resumed with the activity before the view is built.
        app.onHostResume(activity);
        final List<MoviePlayerState> sent = new ArrayList<>();
        // dispatchState records the state instead of sending an event, so sent holds every state
        // the view reports.
        MoviePlayerView view = new MoviePlayerView(new ThemedReactContext(app, activity)) {
            @Override
            protected void dispatchState(ReactContext reactContext, MoviePlayerState state, WritableMap data) {
                sent.add(state);
            }
        };
        // The player inside the view's own layout, found by id.
        PlayerView player = view.findViewById(R.id.player_view);
        // A layer inflated from the control layout whose only intent is one muteRequest, emitted
        // on subscription.
        player.setSuspendTopLayer(new Layer() {
            @Override
            public int getLayoutId() {
                return R.layout.movie_mrn_ctrl_layer;
            }

            @Override
            public void attach(PlayerView playerView, View rootView) {
            }

            @Override
            public rx.Observable<PlayerIntent> getIntents() {
                return rx.Observable.just(PlayerIntent.Actions.muteRequest);
            }
        });
        // Runs pending main-looper work so the intent is handled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.emptyList(), sent);
    }
}
