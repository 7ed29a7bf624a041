/*
 * Stand-in for the Midas ad SDK's feedback (a user's reason for hiding an ad, with the ad's
 * third-party tracking URLs). The ad service is not rebuilt: each submission is written to the log.
 */
package com.midas.ad.feedback;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.Map;

public class AdFeedback {
    private static final String TAG = "AdFeedback";

    public AdFeedback(Context context) {
    }

    public void submit(String feedback, int act, List<String> thirdUrls, Map<String, String> tracker) {
        Log.i(TAG, "act=" + act + " feedback=" + feedback + " thirdUrls=" + thirdUrls + " tracker=" + tracker);
    }
}
