/*
 * Receives recording lifecycle events: preview, start, end with media stats, error, and cancel.
 */
package com.sankuai.xm.recorder;

public interface RecorderListener {
    void reportPreview();

    void reportStart(String videoPath, String screenshotPath);

    void reportEnd(String videoPath, String screenshotPath, int duration, int length, short width, short height, int bitRate, int frameRate);

    void reportError(int code, String message);

    void reportCancel(String videoPath, String screenshotPath);
}
