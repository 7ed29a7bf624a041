/*
 * Stand-in for the gryphon cache SDK's entry point: one GPCache per bucket, in the app's files.
 */
package com.dianping.gryphon;

import android.content.Context;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class GPCacheWrapper {
    private static File root;
    private static final Map<GPCacheBucket, GPCache> caches = new EnumMap<>(GPCacheBucket.class);

    public static void init(Context context) {
        root = new File(context.getFilesDir(), "gryphon");
    }

    public static synchronized GPCache getInstance(GPCacheBucket bucket) {
        GPCache cache = caches.get(bucket);
        if (cache == null) {
            cache = new GPCache(new File(root, bucket.name().toLowerCase()));
            caches.put(bucket, cache);
        }
        return cache;
    }
}
