/*
 * Wraps a decoded Bitmap as a reference-counted Resource. It records the cache policy, a cacheable
 * flag, a width and height, and the bitmap's memory footprint in bytes. The width and height are
 * the values passed in, not read from the bitmap, and setSize only replaces those two values.
 * byteSize is computed once in the constructor and never updated afterwards.
 */
package com.dianping.imagemanager.image.resource;

import android.graphics.Bitmap;
import android.os.Build;

import com.dianping.imagemanager.image.cache.CachePolicy;
import com.dianping.imagemanager.utils.Logger2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BitmapResource extends Resource<Bitmap> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CachePolicy cache;
    private int byteSize;
    private boolean cacheable;
    private int height;
    private int width;

    public BitmapResource(Bitmap bitmap, CachePolicy cache, boolean cacheable, int width, int height) {
        super(bitmap);
        Object[] objArr = {bitmap, cache, Byte.valueOf(cacheable ? (byte) 1 : (byte) 0), Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a20a720279cfec1c18e383cae783b114", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a20a720279cfec1c18e383cae783b114");
            return;
        }
        // Fields are assigned before the null check, so a null bitmap still yields a resource
        // carrying its policy, flag and size.
        this.cache = cache;
        this.cacheable = cacheable;
        this.width = width;
        this.height = height;
        if (bitmap != null) {
            // getByteCount is used for a live bitmap, or on any bitmap before Android O. A
            // recycled bitmap on O or later gets row bytes times height instead, for example 100
            // rows of 400 bytes giving 40000.
            if (!bitmap.isRecycled() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                this.byteSize = bitmap.getByteCount();
            } else {
                this.byteSize = bitmap.getRowBytes() * bitmap.getHeight();
            }
        } else {
            // A null bitmap is only logged; byteSize keeps its default of 0.
            Logger2.logError(BitmapResource.class, "null_wrap_bitmap", "Bitmap to wrap is null!!");
        }
    }

    public CachePolicy getCache() {
        return this.cache;
    }

    public boolean isCacheable() {
        return this.cacheable;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getByteSize() {
        return this.byteSize;
    }
}
