/*
 * Static helpers for the video player: Rx subscribers that log stream errors instead of failing on
 * them, and the location and size budget of the media cache.
 */
package com.drarevel.android.video;

import android.content.Context;
import android.util.Log;

import com.drarevel.utils.CacheFileUtils;

import java.io.File;

import rx.Subscriber;
import rx.functions.Action1;
import rx.observers.Subscribers;

/**
 * Helpers of the video player: subscribers for its event streams and the size and place of its
 * media cache.
 */
public final class FloatCompat {

    private static final String TAG = "FloatCompat";
    private static final int MAX_CACHE_SIZE_MB = 1024;

    private FloatCompat() {
    }

    /**
     * A subscriber that hands each item to the action. A stream error is logged instead of being
     * thrown on the thread that delivers it.
     */
    public static <T> Subscriber<T> wrap(final Action1<T> action) {
        // Without an onError action, RxJava 1 raises OnErrorNotImplementedException on the
        // delivering thread; the logging action takes its place.
        return Subscribers.create(action, e -> Log.e(TAG, "player stream failed", e));
    }

    /** Same as {@link #wrap(Action1)}. */
    public static <T> Subscriber<T> toSubscriber(Action1<T> action) {
        return wrap(action);
    }

    /** The player's cache folder of the given name, in the app's non-user cache. */
    public static File getCacheDir(Context context, String name) {
        return CacheFileUtils.getFilePath(context, name);
    }

    /** The space the player may use for caching, in MB: the cache folder's free space, at most 1024. */
    public static int getCacheSizeMb(Context context) {
        // Reads usable space from the app's cache folder on every call. The integer division
        // floors, so 1.5 MB free counts as 1 MB.
        long freeMb = context.getCacheDir().getUsableSpace() / (1024 * 1024);
        // For example, 300 MB free gives 300 and 5000 MB free gives the 1024 cap; the min keeps
        // the value inside int range before the cast.
        return (int) Math.min(freeMb, MAX_CACHE_SIZE_MB);
    }
}
