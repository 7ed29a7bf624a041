package com.meituan.android.privacy.interfaces;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaSyncEvent;
import android.os.Handler;

import java.nio.ByteBuffer;

/**
 * Every method needs the "Microphone" permission, which is declared once on the type rather than
 * per method. Each method is documented by reference to the AudioRecord method with the same
 * signature. The count each read takes and returns is in units of its array type. For example,
 * read(short[], 0, 512) asks for 512 samples, which is 1024 bytes, while read(byte[], 0, 512) asks
 * for 512 bytes. IllegalStateException is unchecked, so the throws clauses on startRecording and
 * stop do not force callers to catch it.
 */
@RequiresPermission("Microphone") // permission is audio
public interface MtAudioRecord {

    /**
     * @see AudioRecord#getAudioSource
     */
    int getAudioSource();

    /**
     * @see AudioRecord#getAudioFormat
     */
    int getAudioFormat();

    /**
     * @see AudioRecord#getSampleRate
     */
    int getSampleRate();

    /**
     * @see AudioRecord#getFormat
     */
    AudioFormat getFormat();

    /**
     * @see AudioRecord#getAudioSessionId
     */
    int getAudioSessionId();

    /**
     * @see AudioRecord#getRecordingState
     */
    int getRecordingState();

    /**
     * @see AudioRecord#getState()
     */
    int getState();

    /**
     * @see AudioRecord#read(short[], int, int)
     */
    int read(@android.support.annotation.NonNull short[] audioData, int offsetInShorts, int sizeInShorts);

    /**
     * @see AudioRecord#read(short[], int, int, int)
     */
    int read(@android.support.annotation.NonNull short[] audioData, int offsetInShorts, int sizeInShorts,
             int readMode);

    /**
     * @see AudioRecord#read(float[], int, int, int)
     */
    int read(@android.support.annotation.NonNull float[] audioData, int offsetInFloats, int sizeInFloats,
             int readMode);

    /**
     * @see AudioRecord#read(byte[], int, int)
     */
    int read(byte[] audioData, int offsetInBytes, int sizeInBytes);

    /**
     * @see AudioRecord#read(byte[], int, int, int)
     */
    int read(@android.support.annotation.NonNull byte[] audioData, int offsetInBytes, int sizeInBytes, int readMode);

    /**
     * @see AudioRecord#read(ByteBuffer, int)
     */
    int read(@android.support.annotation.NonNull ByteBuffer audioBuffer, int sizeInBytes);

    /**
     * @see AudioRecord#read(ByteBuffer, int, int)
     */
    int read(@android.support.annotation.NonNull ByteBuffer audioBuffer, int sizeInBytes,
             int readMode);

    /**
     * @see AudioRecord#startRecording()
     */
    void startRecording() throws IllegalStateException;

    /**
     * @see AudioRecord#startRecording(MediaSyncEvent)
     */
    void startRecording(MediaSyncEvent syncEvent);

    /**
     * @see AudioRecord#stop()
     */

    void stop() throws IllegalStateException;

    /**
     * @see AudioRecord#release()
     */
    void release();

    /**
     * @see AudioRecord#setRecordPositionUpdateListener(AudioRecord.OnRecordPositionUpdateListener)
     */
    void setRecordPositionUpdateListener(AudioRecord.OnRecordPositionUpdateListener listener);

    /**
     * @see AudioRecord#setRecordPositionUpdateListener(AudioRecord.OnRecordPositionUpdateListener, Handler)
     */
    void setRecordPositionUpdateListener(AudioRecord.OnRecordPositionUpdateListener listener, Handler handler);
}
