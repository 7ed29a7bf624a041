/*
 * Initialises ImageConfig2 with the test application, then exercises the MemoryCache2 singleton
 * and MemoryCachingDecodeTask. The first test stores a 100 px bitmap recorded as a 400 px source.
 * It then reads it back with different requested sizes, clip flags and cache policies, and finally
 * after the bitmap is recycled. The second test reads a file's bytes through the task, deletes the
 * file and reads them again from memory.
 */
package com.dianping.imagemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.dianping.imagemanager.base.ImageConfig2;
import com.dianping.imagemanager.image.cache.CachePolicy;
import com.dianping.imagemanager.image.cache.memory.MemoryCache2;
import com.dianping.imagemanager.image.loader.decode.task.MemoryCachingDecodeTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageCacheTest {

    @Test
    public void aCachedBitmapServesSmallRequestsAndIsDroppedForMuchLargerOnes() {
        ImageConfig2.getInstance().init(RuntimeEnvironment.getApplication());
        MemoryCache2 cache = MemoryCache2.getInstance();
        Bitmap small = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // a 400 px image held at 100 px: a 150 px request (ratio 7) is served, unless clipped
        cache.putBitmap("a", CachePolicy.DEFAULT, small, false, 400, 400);
        // The fifth argument true is the clipped case from the comment above. The bitmap is put
        // again before the next read, so that read does not depend on whether this miss removed
        // it.
        assertNull(cache.get("a", CachePolicy.DEFAULT, false, false, true, 150, 0));
        cache.putBitmap("a", CachePolicy.DEFAULT, small, false, 400, 400);
        // Without clipping, the 150 px read is served from the stored entry.
        assertNotNull(cache.get("a", CachePolicy.DEFAULT, false, false, false, 150, 0));
        // 300 px (ratio 15) evicts it
        assertNull(cache.get("a", CachePolicy.DEFAULT, false, false, false, 300, 0));
        // Even a read with no requested size now misses, so the 300 px read removed the entry
        // rather than just refusing it.
        assertNull(cache.get("a", CachePolicy.DEFAULT, false, false, false, 0, 0));
        // an icon is found whatever tier is asked; a cacheable entry only for a noncacheable read
        cache.putBitmap("i", CachePolicy.ICON, small, true, 100, 100);
        assertNull(cache.get("i", CachePolicy.DEFAULT, false, false, false, 0, 0));
        // The fourth argument true is the noncacheable read that the comment above refers to.
        assertNotNull(cache.get("i", CachePolicy.DEFAULT, false, true, false, 0, 0));
        // After recycling, even a matching ICON read misses, so the cache does not return the
        // recycled bitmap.
        small.recycle();
        assertNull(cache.get("i", CachePolicy.ICON, false, true, false, 0, 0));
    }

    @Test
    public void aDecodedFileIsReadAgainFromMemory() throws Exception {
        ImageConfig2.getInstance().init(RuntimeEnvironment.getApplication());
        // Three known bytes are enough, because getBytes returns the file's bytes as they are.
        File file = File.createTempFile("img", ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        assertArrayEquals(new byte[]{1, 2, 3}, new MemoryCachingDecodeTask(file.getPath()).getBytes(true));
        file.delete();
        // A new task for the same path still returns the bytes after the file is gone. The copy is
        // therefore kept in memory by path and shared across task instances.
        assertArrayEquals(new byte[]{1, 2, 3}, new MemoryCachingDecodeTask(file.getPath()).getBytes(true));
        // With false the memory copy is not used, and the missing file gives null.
        assertNull(new MemoryCachingDecodeTask(file.getPath()).getBytes(false));
    }
}
