/*
 * Merges MediaPlayer's prepared, completion and error listeners into one type, so one voice mail
 * playback object handles all three.
 */
package com.sankuai.xm.base.voicemail;

import android.media.MediaPlayer;

/**
 * 音频播放监听器
 */
public interface VoiceMailPlayerListener extends MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    @Override
    void onPrepared(MediaPlayer mp);
    @Override
    void onCompletion(MediaPlayer mp);
    @Override
    boolean onError(MediaPlayer mp, int what, int extra);
}
