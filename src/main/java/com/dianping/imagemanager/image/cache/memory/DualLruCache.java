/*
 * Keeps decoded bitmaps in two Android LruCaches: one limited by total bitmap bytes and one
 * limited to 50 entries, chosen by whether the CachePolicy is ICON. init sizes the byte cache from
 * the device's large memory class, but each accessor builds both caches with a 10 MiB limit if
 * init has not run. Lookups try the policy's own cache first, then the other. getFrom turns
 * unusable entries into misses and evicts those whose bitmap is recycled or judged too small for
 * the request.
 */
package com.dianping.imagemanager.image.cache.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.dianping.imagemanager.base.ImageConfig2;
import com.dianping.imagemanager.image.cache.CachePolicy;
import com.dianping.imagemanager.image.resource.BitmapResource;
import com.dianping.imagemanager.utils.MetricsReporter;

import java.util.Map;

public class DualLruCache {

	private LruCache<String, BitmapResource> sizedCache;
	private LruCache<String, BitmapResource> countCache;
	private boolean initialized;

	public DualLruCache() {
		initialized = false;
	}

	public void init(Context context) {
		if (initialized) {
			return;
		}
		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			int classConfig = ImageConfig2.getInstance().getCacheSettings().getMemoryCacheDivisor();
			// getLargeMemoryClass is in megabytes, and shifting by 20 turns it into bytes: 256 <<
			// 20 = 268435456, and a divisor of 8 gives a 32 MiB limit.
			int memoryClass = (activityManager.getLargeMemoryClass() << 20) / classConfig;
			createCaches(memoryClass);
		} catch (Throwable e) {
			// Any failure falls back to a 10 MiB limit, such as a divisor of zero throwing
			// ArithmeticException.
			createCaches(10 * 1024 * 1024);
		}
	}

	private void createCaches(final int memLimit) {
		sizedCache = new LruCache<String, BitmapResource>(memLimit) {
			@Override
			public int sizeOf(String key, BitmapResource value) {
				return entrySize(key, value);
			}
			// A resource with no bitmap weighs 0, so it never pushes other entries out.
			public int entrySize(String key, BitmapResource value) {
				if (value == null || value.getData() == null) {
					return 0;
				} else {
					return value.getByteSize();
				}
			}
		};
		// Without a sizeOf override every entry weighs 1, so this cache holds at most 50 entries
		// whatever their bitmap size.
		countCache = new LruCache<>(50);
		initialized = true;
	}

	/**
	 * Builds both caches with the 10 MiB default when init was never called, so put, get and
	 * remove work before init.
	 */
	private LruCache<String, BitmapResource> getSizedCache() {
		if (!initialized || sizedCache == null || countCache == null) {
			createCaches(10 * 1024 * 1024);
		}
		return sizedCache;
	}

	private LruCache<String, BitmapResource> getCountCache() {
		if (!initialized || sizedCache == null || countCache == null) {
			createCaches(10 * 1024 * 1024);
		}
		return countCache;
	}

	/**
	 * Returns false when the memory cache is disabled, the key or bitmap is null, or the bitmap is
	 * recycled. ICON entries go to the count-limited cache and all others to the byte-limited one.
	 */
	public boolean put(String key, CachePolicy cache, Bitmap bitmap, boolean cacheable, int width, int height) {
		if (!ImageConfig2.getInstance().isMemoryCacheEnabled()) {
			return false;
		}
		if (key != null && bitmap != null && !bitmap.isRecycled()) {
			BitmapResource data = new BitmapResource(bitmap, cache, cacheable, width, height);
			if (CachePolicy.ICON == cache) {
				getCountCache().put(key, data);
			} else {
				getSizedCache().put(key, data);
			}
			return true;
		} else {
			return false;
		}
	}

	public BitmapResource get(String key, CachePolicy cache, boolean rgb565, boolean noncacheable,
							  boolean clip, int requestedWidth, int requestedHeight) {
		if (!ImageConfig2.getInstance().isMemoryCacheEnabled()) {
			return null;
		}
		if (key == null) {
			return null;
		}
		LruCache<String, BitmapResource> source1;
		LruCache<String, BitmapResource> source2;
		// Searching the other cache second lets an entry stored under one policy still be found
		// when requested under another.
		if (CachePolicy.ICON == cache) {
			source1 = getCountCache();
			source2 = getSizedCache();
		} else {
			source1 = getSizedCache();
			source2 = getCountCache();
		}
		BitmapResource res = getFrom(key, source1, rgb565, noncacheable, clip, requestedWidth, requestedHeight);
		if (res != null) {
			return res;
		}
		return getFrom(key, source2, rgb565, noncacheable, clip, requestedWidth, requestedHeight);
	}

	/**
	 * Removes the key from both caches, since put may have placed it in either.
	 */
	public void remove(String key) {
		getSizedCache().remove(key);
		getCountCache().remove(key);
	}

	/**
	 * A null result is a miss. The entry is evicted only when its bitmap is recycled or too small
	 * for the request; the rgb565 and cacheable checks refuse it but leave it in place.
	 */
	private BitmapResource getFrom(String key, LruCache<String, BitmapResource> cache,
			boolean rgb565, boolean noncacheable, boolean clip, int requestedWidth, int requestedHeight) {
		BitmapResource value = cache.get(key);
		if (value != null && value.getData() != null) {
			Bitmap bitmap = value.getData();
			if (bitmap.isRecycled()) {
				cache.remove(key);
				return null;
			} else if (rgb565 && bitmap.getConfig() == Bitmap.Config.RGB_565) {
				return null;
			} else if (!noncacheable && value.isCacheable()) {
				return null;
			} else if (bitmap != null) {
				// Bitmaps at or above the large-image threshold in either dimension skip the size
				// checks and are returned as they are.
				boolean excessiveSize =
						bitmap.getWidth() >= ImageConfig2.getInstance().getLargeImageThreshold()
								|| bitmap.getHeight() >= ImageConfig2.getInstance().getLargeImageThreshold();
				if (!excessiveSize) {
					if (requestedWidth == 0 && requestedHeight == 0 && bitmap.getWidth() != value.getWidth() && clip) {
						cache.remove(key);
						return null;
					} else if (requestedWidth != 0 && bitmap.getWidth() != value.getWidth() && requestedWidth > bitmap.getWidth()
							&& value.getWidth() != -1) {
						// ratio measures the request in fifths of the bitmap width. Requesting 400
						// from a 200-wide bitmap gives 10, at least 8, so the entry is evicted;
						// 300 gives 7, and the bitmap is returned unless clip is set. A stored
						// width of -1 skips this check.
						int ratio = requestedWidth * 5 / bitmap.getWidth();
						MetricsReporter.report("picMemCache.reload.size", (clip ? 200 + ratio : 100 + ratio), 0, 0, 0, 5, 10000);
						if (ratio >= 8 || clip) {
							cache.remove(key);
							return null;
						}
					} else if (requestedHeight != 0 && bitmap.getHeight() != value.getHeight()
							&& requestedHeight > bitmap.getHeight() && value.getHeight() != -1) {
						// Height gets the same test only when the width branch did not apply.
						int ratio = requestedHeight * 5 / bitmap.getHeight();
						MetricsReporter.report("picMemCache.reload.size", (clip ? 200 + ratio : 100 + ratio), 0, 0, 0, 5, 10000);
						if (ratio >= 8 || clip) {
							cache.remove(key);
							return null;
						}
					}
				}
			}
		}
		return value;
	}

	/**
	 * For the byte-limited cache, LruCache.size() is the summed byte size, and it is written to
	 * countsOut[3]; the array needs at least four slots.
	 */
	public Map<String, BitmapResource> snapshot(long[] countsOut) {
		countsOut[3] = sizedCache.size();
		return sizedCache.snapshot();
	}

}
