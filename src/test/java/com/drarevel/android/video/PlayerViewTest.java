/*
 * Drives a PlayerView inside a Robolectric activity and checks which of its layers are shown as
 * playback moves through loading, playing, paused, error and mobile-data states. Everything runs
 * on the main looper. So each test acts, then idles the looper before reading visibility: either
 * it runs only the queued tasks, or it advances the clock by 100 ms so loading can finish. Each
 * layer is located through a view inside it, and visibility is read on that view's parent. Two
 * tests build a bare PlayerView instead: one shows the movie layers from a factory, and the other
 * clears VideoPlayerManager's shared instance to test audio focus.
 */
package com.drarevel.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drarevel.android.mrn.component.player.MoviePlayerLayerFactory;
import com.meituan.tripBizApp.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The drarevel player as a page holds it: a PlayerView with all its layers (from XML attributes),
 * playing through VideoPlayerManager on the stand-in ExoPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerViewTest {

    private Activity activity;
    private PlayerView view;

    @Before
    public void setUp() {
        // The activity is fully set up (created, started, resumed) so the view attaches to a live
        // window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layer set and the cellular alert come from XML attributes, as they would when the
        // view is inflated from a layout.
        view = new PlayerView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.drarevel_video_layers, "31")
                .addAttribute(R.attr.drarevel_video_cellular_alert, "true").build());
        activity.setContentView(view);
        // Runs the tasks the view posted while it was attaching.
        idle();
    }

    private static void idle() {
        // Runs only tasks that are already due; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the player finish loading (the stand-in takes 100 ms). */
    private static void load() {
        // Advances the main looper clock by 100 ms, running every delayed task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private int visibility(int id) {
        // Reads the visibility of the view's parent, which these assertions treat as the layer
        // itself.
        return ((View) view.findViewById(id).getParent()).getVisibility();
    }

    @Test
    public void layersFollowThePlayerState() {
        view.attachVideo(new VideoInfo(Uri.parse("http://localhost/trailer.mp4"), "Trailer", false), true, false);
        idle();
        // The loading layer shows straight after attach, before the load delay has passed.
        assertEquals(View.VISIBLE, visibility(R.id.movie_video_loading_txt));
        load();
        assertEquals(View.GONE, visibility(R.id.movie_video_loading_txt));
        assertEquals(View.VISIBLE, visibility(R.id.movie_video_pause_view));
        // Tapping the pause layer hides it, while the video stays attached.
        view.findViewById(R.id.movie_video_pause_view).performClick();
        idle();
        assertEquals(View.GONE, visibility(R.id.movie_video_pause_view));
        assertTrue(view.isAttached());
    }

    @Test
    public void anUnreadableFileShowsTheErrorLayer() {
        // A file URI that points nowhere fails to load, and once the load time has passed the
        // error layer with its retry control shows.
        view.attachVideo(new VideoInfo(Uri.parse("file:///nowhere/trailer.mp4"), "Trailer", false), true, true);
        load();
        assertEquals(View.VISIBLE, visibility(R.id.movie_video_error_retry));
    }

    @Test
    public void mobileDataWarnsOnceAndContinuePlays() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected mobile connection and then broadcasts the
        // connectivity change. This way the view learns of it before any video is attached, and
        // the continue prompt appears at once.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, visibility(R.id.continue_play));

        view.attachVideo(new VideoInfo(Uri.parse("http://localhost/trailer.mp4"), "Trailer", false), true, true);
        load();
        // On mobile data with the alert enabled, playback is held back after loading until the
        // prompt is answered.
        assertEquals(false, view.getPlayWhenReady());
        view.findViewById(R.id.continue_play).performClick();
        idle();
        // Answering the prompt hides it and keeps the video attached.
        assertEquals(View.GONE, visibility(R.id.continue_play));
        assertTrue(view.isAttached());
    }

    @Test
    public void movieLayersShowTheControlsOnATapAndHideThemAfterTheTimeout() {
        PlayerView movieView = new PlayerView(activity);
        activity.setContentView(movieView);
        idle();
        // showLayers returns true once the factory's layers are in place.
        assertTrue(movieView.showLayers(new MoviePlayerLayerFactory(), 31));
        // The controls container sits two levels above the playback control, and its visibility is
        // what gets toggled.
        View controls = (View) movieView.findViewById(R.id.ctrl_playback).getParent().getParent();
        long now = SystemClock.uptimeMillis();
        // A touch-down at (10, 10) is what brings up the controls.
        movieView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle();
        assertEquals(View.VISIBLE, controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // After 3000 ms of looper time the controls become INVISIBLE, not GONE, so they keep their
        // space in the layout.
        assertEquals(View.INVISIBLE, controls.getVisibility());
    }

    @Test
    public void anotherAppTakingTheAudioFocusPausesPlayback() {
        // Clears the manager's shared instance so it is made again for this view, rather than
        // carried over from an earlier test.
        VideoPlayerManager.instanceRef = null;
        PlayerView player = new PlayerView(activity);
        activity.setContentView(player);
        idle();
        player.attachVideo(new VideoInfo(Uri.parse("http://localhost/trailer.mp4"), "Trailer", false), true, true);
        load();
        assertTrue(player.getPlayWhenReady());
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Calls the listener of the most recent focus request directly with a permanent loss, as
        // another app taking focus would.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(false, player.getPlayWhenReady());
    }
}
