/*
 * Stand-in for the NV network SDK's connectivity helper (shrunk name as called): a(context) tells
 * whether the device has a connected network now. Called members only.
 */
package com.dianping.nvnetwork.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class g {

    private g() {
    }

    @SuppressWarnings("deprecation")
    public static boolean a(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
