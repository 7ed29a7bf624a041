/*
 * Process-wide memory cache that combines a MemoryLruCache with a DualLruCache and reports hit
 * metrics. Resource callbacks move an entry between the tiers: onAcquired stores it in the
 * MemoryLruCache and drops it from the DualLruCache, and onReleased does the reverse. get checks
 * the MemoryLruCache first with the DualLruCache's size rules, without evicting on a size
 * mismatch, then falls back to the DualLruCache. Every write sets dirty, and getStats computes a
 * fresh stats array only when something changed since its last call.
 */
package com.dianping.imagemanager.image.cache.memory;

import android.content.Context;
import android.graphics.Bitmap;

import com.dianping.imagemanager.base.ImageConfig2;
import com.dianping.imagemanager.image.cache.CachePolicy;
import com.dianping.imagemanager.image.resource.BitmapResource;
import com.dianping.imagemanager.image.resource.Resource;
import com.dianping.imagemanager.utils.CacheConfig;
import com.dianping.imagemanager.utils.Logger2;
import com.dianping.imagemanager.utils.MetricsReporter;

import java.util.Map;

public class MemoryCache2 implements Resource.ResourceListener {

	private MemoryLruCache lruCache;
	private DualLruCache dualCache;
	private CacheConfig config;
	/**
	 * Result buffer reused by getStats, which describes each slot.
	 */
	private long[] stats;

	/**
	 * Set by every write and cleared by getStats; volatile makes the change visible across
	 * threads.
	 */
	public volatile boolean dirty;

	@Override
	public void onAcquired(String key, Resource resource) {
		release(key, (BitmapResource) resource);
	}

	@Override
	public void onReleased(String key, Resource resource) {
		put(key, (BitmapResource) resource);
	}

	/**
	 * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call.
	 */
	private static class Holder {
		public static final MemoryCache2 INSTANCE = new MemoryCache2();
	}

	public static MemoryCache2 getInstance() {
		return Holder.INSTANCE;
	}

	private MemoryCache2() {
		stats = new long[6];
		lruCache = new MemoryLruCache();
		dualCache = new DualLruCache();
	}

	/**
	 * Sizes the DualLruCache from the device; lookups made before this still work with its 10 MiB
	 * default.
	 */
	public void init(Context context, CacheConfig config) {
		dualCache.init(context);
		this.config = config;
	}

	public void addListener(Resource.ResourceListener callback) {
		lruCache.addListener(callback);
	}

	/**
	 * Takes the key out of the MemoryLruCache before adding it to the DualLruCache, so one key is
	 * not kept in both.
	 */
	public void put(String key, BitmapResource data) {
		if (!ImageConfig2.getInstance().isMemoryCacheEnabled()) {
			return;
		}
		dirty = true;
		lruCache.remove(key);
		dualCache.put(key, data.getCache(), data.getData(), data.isCacheable(), data.getWidth(), data.getHeight());
	}

	/**
	 * The reverse of put: the resource goes into the MemoryLruCache and leaves the DualLruCache.
	 */
	public void release(String key, BitmapResource resource) {
		if (!ImageConfig2.getInstance().isMemoryCacheEnabled()) {
			return;
		}
		dirty = true;
		lruCache.put(key, resource);
		dualCache.remove(key);
	}

	public boolean putBitmap(String key, CachePolicy cache, Bitmap bitmap, boolean cacheable, int width, int height) {
		if (!ImageConfig2.getInstance().isMemoryCacheEnabled()) {
			return false;
		}
		dirty = true;
		return dualCache.put(key, cache, bitmap, cacheable, width, height);
	}

	public BitmapResource get(String key, CachePolicy cache, boolean rgb565, boolean noncacheable,
							  boolean clip, int requestedWidth, int requestedHeight) {
		if (!ImageConfig2.getInstance().isMemoryCacheEnabled()) {
			return null;
		}
		// hit code reported below: 200 = LRU cache, 201 = dual cache, -1 = miss
		int result = 200;
		long startTime = System.currentTimeMillis();
		BitmapResource hit = null;

		// Null or recycled bitmaps are dropped from the MemoryLruCache. Format, cacheable or size
		// mismatches leave the entry in place and fall through to the DualLruCache.
		BitmapResource resource = lruCache.get(key);
		if (resource != null) {
			Bitmap bitmap = resource.getData();
			if (bitmap == null) {
				lruCache.remove(key);
			} else if (bitmap.isRecycled()) {
				lruCache.remove(key);
			} else if ((!rgb565 || bitmap.getConfig() != Bitmap.Config.RGB_565)
					&& (noncacheable || !resource.isCacheable())) {
				boolean excessiveSize =
						bitmap.getWidth() >= ImageConfig2.getInstance().getLargeImageThreshold()
								|| bitmap.getHeight() >= ImageConfig2.getInstance().getLargeImageThreshold();
				if (!excessiveSize) {
					int ratio;
					// With no requested size and a mismatched stored width, clip nulls resource,
					// and ratio -1 then sets hit to that null, forcing a miss.
					if (requestedWidth == 0 && requestedHeight == 0 && bitmap.getWidth() != resource.getWidth() && clip) {
						resource = null;
						ratio = -1;
					} else if (requestedWidth != 0 && bitmap.getWidth() != resource.getWidth()
							&& requestedWidth > bitmap.getWidth() && resource.getWidth() != -1) {
						// requestedWidth 360 over a 300-wide bitmap gives 6, under 8, so it is a
						// hit unless clip is set; 480 gives 8 and a miss.
						ratio = requestedWidth * 5 / bitmap.getWidth();
					} else if (requestedHeight != 0 && bitmap.getHeight() != resource.getHeight()
							&& requestedHeight > bitmap.getHeight() && resource.getHeight() != -1) {
						ratio = requestedHeight * 5 / bitmap.getHeight();
					} else {
						ratio = -1;
					}
					if (ratio != -1) {
						MetricsReporter.report("picMemCache.reload.size", (clip ? 200 + ratio : 100 + ratio), 0, 0, 0, 5, 10000);
						if (ratio < 8 && !clip) {
							hit = resource;
						}
					} else {
						hit = resource;
					}
				} else {
					hit = resource;
				}
			}
		}

		if (hit == null) {
			hit = dualCache.get(key, cache, rgb565, noncacheable, clip, requestedWidth, requestedHeight);
			result = hit == null ? -1 : 201;
		}
		// The elapsed lookup time in milliseconds is reported along with the hit code.
		MetricsReporter.report("memCacheHit.dualCache", result, 0, 0, (int) (System.currentTimeMillis() - startTime), 5, 10000);
		return hit;
	}

	/**
	 * Returns null when nothing changed since the last call or when computing fails. Otherwise it
	 * returns the same array, zeroed and refilled: [0] and [1] hold the count and bytes of live
	 * MemoryLruCache bitmaps, [2] and [3] the entry count and summed size of the byte-limited
	 * DualLruCache cache, and [4] and [5] stay zero.
	 */
	public long[] getStats(boolean total) {
		if (!dirty) {
			return null;
		}
		// dirty is cleared before computing, so a failed computation is not repeated until the
		// next write.
		dirty = false;
		for (int i = 0; i < stats.length; i++) {
			stats[i] = 0;
		}
		try {
			Map<String, BitmapResource> map = dualCache.snapshot(stats);
			stats[2] = map.size();

			long count = 0, memory = 0;
			for (MemoryLruCache.CacheEntry entry : lruCache.getEntries()) {
				if (entry != null) {
					BitmapResource res = entry.get();
					// Empty or recycled entries are skipped, so the totals cover only usable
					// bitmaps.
					if (res != null && res.getData() != null && !res.getData().isRecycled()) {
						count++;
						memory += res.getData().getByteCount();
					}
				}
			}
			stats[0] = count;
			stats[1] = memory;
		} catch (Exception e) {
			Logger2.error(MemoryCache2.class, "cal error");
			return null;
		}
		return stats;
	}

}
