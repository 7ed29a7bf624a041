/*
 * Extends VideoView with muting and a cover view. The prepared listener captures the MediaPlayer,
 * applies the stored silent flag to it and hides the cover. Setting a new uri drops the old player
 * until the next prepare. Volume changes before prepare are only stored and take effect when the
 * player arrives.
 */
package com.sankuai.xm.chatkit.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

/**
 * The video bubble's inline player: a VideoView that can play muted and keeps a cover image over
 * itself until the video is playing.
 */
public class ChatVideoView extends VideoView {

    private View image;
    private boolean silent;
    private Uri videoUri;
    /**
     * Non-null only between onPrepared and the next setVideoURI, so applyVolume only touches the
     * current video's player.
     */
    private MediaPlayer player;

    public ChatVideoView(Context context) {
        this(context, null);
    }

    public ChatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                // Applies a silent flag set before preparation, since applyVolume could not reach
                // a player then.
                applyVolume();
                if (image != null) {
                    // The cover is hidden at prepare time, before start is called.
                    image.setVisibility(GONE);
                }
            }
        });
    }

    /** The cover shown over the player until the video plays. */
    public void setImage(View image) {
        this.image = image;
    }

    /**
     * The flag is kept even without a player, so it holds for later prepares.
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) {
            // Both channels get the same level: 0 mutes and 1 is full volume.
            float volume = silent ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    @Override
    public void setVideoURI(Uri uri) {
        videoUri = uri;
        // Cleared so that setSilent does not reach the previous video's player before the new one
        // is prepared.
        player = null;
        super.setVideoURI(uri);
    }

    /** The video last set, or null. */
    public Uri getVideoUri() {
        return videoUri;
    }

    public void startPlay() {
        start();
    }

    public boolean isPlayingVideo() {
        return isPlaying();
    }

    /** Goes on playing where the video stopped; a playing video is left alone. */
    public void resumePlay() {
        if (!isPlaying()) {
            start();
        }
    }
}
