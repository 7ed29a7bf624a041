package com.dianping.imagemanager.utils;

import android.content.Context;

import com.sankuai.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Helpers of the image loader: the network type that decides what to load, and safe copies of
 * listener sets.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** Whether the active network is a connected Wi-Fi network; false without a context. */
    public static boolean isWifiConnected(Context context) {
        return context != null && NetworkUtils.isWifiConnected(context);
    }

    /** A snapshot of the collection, so that it can be walked while the original changes. */
    public static <T> List<T> copyOf(Collection<T> collection) {
        synchronized (collection) {
            return new ArrayList<>(collection);
        }
    }
}
