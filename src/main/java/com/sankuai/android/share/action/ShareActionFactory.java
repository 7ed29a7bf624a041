/*
 * Maps a channel to a new action object. COPY and EMAIL each get a fresh action bound to the
 * Context, and every other channel gets null.
 */
package com.sankuai.android.share.action;

import android.content.Context;

import com.sankuai.android.share.interfaces.ShareAction;

/**
 * The share action for each channel. Channels whose action the sources do not hold (the vendor
 * apps' SDK channels) have none: null.
 */
public class ShareActionFactory {

    public static ShareAction create(Context context, ShareAction.ShareChannel channel) {
        // A null Context or a null channel also gives null, so callers must check the result
        // before sharing.
        if (context == null || channel == null) {
            return null;
        }
        switch (channel) {
            case COPY:
                return new CopyAction(context);
            case EMAIL:
                return new EmailAction(context);
            default:
                return null;
        }
    }
}
