/*
 * React Native view manager that exposes MoviePlayerView under the name "MovieMRNVideoPlayer". The
 * source prop and the start command both build a VideoInfo from a URL and title and pass it to
 * setMedia with an autoplay flag. Commands go from receiveCommand to
 * PlayerCommands.dispatchCommand, which calls back into this class's CommandHandler methods, each
 * of which skips a null view. One direct event type is registered for each MoviePlayerState.
 */
package com.drarevel.android.mrn.component.player;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.drarevel.android.video.VideoInfo;

import java.util.Map;

import javax.annotation.Nonnull;

public class MRNMovieVideoPlayerManager extends ViewGroupManager<MoviePlayerView> implements PlayerCommands.CommandHandler<MoviePlayerView> {
    /**
     * Must match the literal returned by getName.
     */
    private static final String REACT_CLASS = "MovieMRNVideoPlayer";
    private static final String PROP_SOURCE = "source";
    private static final String PARAMS_TITLE = "title";
    private static final String PARAMS_URL = "videoUrl";
    private static final String PARAMS_PLAY_WHEN_READY = "playWhenReady";

    @Override
    @Nonnull
    protected MoviePlayerView createViewInstance(@Nonnull ThemedReactContext reactContext) {
        return new MoviePlayerView(reactContext);
    }

    /**
     * A source without videoUrl is ignored, so the view keeps its current media. title is null
     * when the key is absent. playWhenReady defaults to true when the key is absent.
     */
    @ReactProp(name = PROP_SOURCE)
    public void setSource(final MoviePlayerView view, @Nullable ReadableMap source) {
        if (source == null || !source.hasKey(PARAMS_URL)) {
            return;
        }

        String url = source.getString(PARAMS_URL);
        String title = source.hasKey(PARAMS_TITLE) ? source.getString(PARAMS_TITLE) : null;

        boolean playWhenReady = true;
        if (source.hasKey(PARAMS_PLAY_WHEN_READY)) {
            playWhenReady = source.getBoolean(PARAMS_PLAY_WHEN_READY);
        }

        // The view becomes visible once the key exists, even if the URL then turns out empty.
        view.setVisibility(View.VISIBLE);

        // An empty URL leaves the current media unchanged.
        if (!TextUtils.isEmpty(url) && view != null) {
            view.setMedia(new VideoInfo(Uri.parse(url), title, false), playWhenReady);
        }
    }

    @Override
    @javax.annotation.Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        MoviePlayerState[] states = MoviePlayerState.values();
        int count = states.length;

        // Each state maps its event name to itself as registrationName, e.g. name X yields X to
        // {registrationName: X}.
        for (int index = 0; index < count; ++index) {
            MoviePlayerState event = states[index];
            String eventName = event.getEventName();
            builder.put(eventName, MapBuilder.of("registrationName", eventName));
        }

        return builder.build();
    }

    @Override
    @Nonnull
    public String getName() {
        return "MovieMRNVideoPlayer";
    }

    @Override
    @javax.annotation.Nullable
    public Map<String, Integer> getCommandsMap() {
        return PlayerCommands.getCommandsMap();
    }

    @Override
    public void receiveCommand(@Nonnull MoviePlayerView root, int commandId, @javax.annotation.Nullable ReadableArray args) {
        // Passes this manager as the handler, so ids resolve to the overrides below.
        PlayerCommands.dispatchCommand(this, root, commandId, args);
    }

    @Override
    public void onBackPressed(MoviePlayerView player) {
        if (player != null) {
            player.onBackPressed2();
        }
    }
    @Override
    public void start(MoviePlayerView player, PlayerCommands.StartCommandArgs args) {
        if (player != null) {
            player.setVisibility(View.VISIBLE);
            // Unlike setSource, the URL is parsed without an emptiness check.
            player.setMedia(new VideoInfo(Uri.parse(args.url), args.title, false), args.autoPlay);
        }
    }

    @Override
    public void pause(MoviePlayerView player) {
        if (player != null) {
            player.pause2();
        }
    }

    @Override
    public void resume(MoviePlayerView player) {
        if (player != null) {
            // Resume maps to play, while restart below maps to replay.
            player.play();
        }
    }

    @Override
    public void restart(MoviePlayerView player) {
        if (player != null) {
            player.replay();
        }
    }

    @Override
    public void seek(MoviePlayerView player, int to) {
        if (player != null) {
            // The value from the command array is passed through without unit conversion.
            player.seekTo(to);
        }
    }
}
