/*
 * A single callback receives a channel and one of three outcomes: complete, failed or cancel.
 */
package com.sankuai.android.share.interfaces;

/**
 * Told how a share on a channel ended.
 */
public interface ShareStatusListener {

    enum ShareStatus {
        COMPLETE, FAILED, CANCEL
    }

    void onShareResult(IShareAction.ShareChannel channel, ShareStatus status);
}
