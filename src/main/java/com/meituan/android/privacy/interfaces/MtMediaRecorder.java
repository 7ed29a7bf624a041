/*
 * Wraps android.media.MediaRecorder as an interface whose setters, lifecycle calls and listeners
 * mirror the platform recorder. The Microphone label on the type covers every method, including
 * the video ones.
 */
package com.meituan.android.privacy.interfaces;

import android.media.AudioRouting;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Surface;

import java.io.IOException;

@RequiresPermission("Microphone")
public interface MtMediaRecorder {

    /**
     * Takes the MtCamera wrapper rather than a raw Camera, so a camera from
     * IPrivacySystemFactory.createCamera can go straight to the recorder.
     */
    void setCamera(MtCamera camera);

    void setPreviewDisplay(Surface sf);

    void setAudioChannels(int numChannels);

    void setAudioSamplingRate(int samplingRate);

    void setAudioEncodingBitRate(int bitRate);

    void setVideoFrameRate(int rate) throws IllegalStateException;

    /**
     * On the platform recorder, sources must be set before setOutputFormat, and encoders, video
     * size, frame rate and the output file after it; out-of-order calls throw the declared
     * IllegalStateException.
     */
    void setAudioSource(int audio_source) throws IllegalStateException;

    void setVideoSource(int video_source) throws IllegalStateException;

    void setProfile(CamcorderProfile profile);

    void setCaptureRate(double fps);

    void setVideoEncodingProfileLevel(int profile, int level);

    void setVideoSize(int width, int height) throws IllegalStateException;

    void setVideoEncoder(int video_encoder) throws IllegalStateException;

    void setAudioEncoder(int audio_encoder) throws IllegalStateException;

    void setVideoEncodingBitRate(int bitRate);

    void setOutputFormat(int output_format) throws IllegalStateException;

    void setOutputFile(String path) throws IllegalStateException;

    void setLocation(float latitude, float longitude);

    void setOrientationHint(int degrees);

    void setMaxDuration(int max_duration_ms) throws IllegalArgumentException;

    void setMaxFileSize(long max_filesize_bytes) throws IllegalArgumentException;

    void setOnErrorListener(MediaRecorder.OnErrorListener listener);

    void setOnInfoListener(MediaRecorder.OnInfoListener listener);

    /**
     * Follows all configuration and precedes start. After stop, reset returns the recorder to its
     * initial state for reuse, while release frees it for good.
     */
    void prepare() throws IllegalStateException, IOException;

    void start() throws IllegalStateException;

    void stop() throws IllegalStateException;

    int getMaxAmplitude() throws IllegalStateException;

    void pause() throws IllegalStateException;

    void resume() throws IllegalStateException;

    void reset();

    void release();

    void addOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener, Handler handler);

    void removeOnRoutingChangedListener(AudioRouting.OnRoutingChangedListener listener);
}
