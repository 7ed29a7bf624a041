package com.dianping.imagemanager.utils.downloadphoto;

/**
 * One image download: its address and whether it was canceled.
 */
public class BaseRequest {

    private final String url;
    private volatile boolean canceled;

    public BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }
}
