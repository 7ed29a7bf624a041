package com.sankuai.xm.ui;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.xm.im.Callback;

/**
 * Stand-in for the IM UI SDK's facade, whose contact lookup asks the IM engine's card service.
 * That engine is absent from the first commit and no IM server is reached in this build, so no
 * contact is ever known: each query answers with null on the main thread, as a lookup that found
 * nobody would.
 */
public class UIManager {

    private static final UIManager INSTANCE = new UIManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UIManager getInstance() {
        return INSTANCE;
    }

    /** Looks up the contact card of uid (of the given card type) under appId. */
    public void queryContactInfo(short appId, long uid, int infoType, final Callback callback) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }
}
