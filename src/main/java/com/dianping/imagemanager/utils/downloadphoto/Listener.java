/*
 * Callback contract that a download reports to, from start through progress to exactly one outcome
 * of cancel, failure or finish, each with the request it concerns.
 */
package com.dianping.imagemanager.utils.downloadphoto;

/**
 * Hears how an image download goes; each call comes on the main thread.
 */
public interface Listener {

    void onDownloadStarted(BaseRequest request);

    void onDownloadCanceled(BaseRequest request);

    /**
     * received and total are passed on as the download reports them.
     */
    void onDownloadProgress(BaseRequest request, int received, int total);

    void onDownloadFailed(BaseRequest request, DownloadPhotoResult result);

    void onDownloadFinished(BaseRequest request, DownloadPhotoResult result);
}
