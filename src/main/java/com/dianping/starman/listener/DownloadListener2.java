/*
 * Callback contract for one DownloadTask's lifecycle: start, progress with received and total byte
 * counts, pause, failure and cancel.
 */
package com.dianping.starman.listener;

import com.dianping.starman.DownloadTask;

public interface DownloadListener2 {
    void onStart(DownloadTask task);

    void onProgress(DownloadTask task, long receivedSize, long totalSize);

    void onPause(DownloadTask task);

    void onFailure(DownloadTask task);

    void onCancel(DownloadTask task);
}
