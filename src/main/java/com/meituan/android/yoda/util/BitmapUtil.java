/*
 * Provides drawable and bitmap helpers, including colour tinting and Base64 decoding. It also
 * shows a remote picture through a static LRU cache that must be started with initBitMapCache and
 * cleared with resetBitMapCache. getBitmap reads that cache first and on a miss fetches through
 * NetworkHelper, then fills the cache and the view if both still exist when the answer comes.
 */
package com.meituan.android.yoda.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.LruCache;
import android.widget.ImageView;

import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.retrofit.Error;

import java.lang.ref.WeakReference;

/**
 * Drawable helpers of the verification pages.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * A copy that can be changed without changing other users of the same drawable.
     */
    public static Drawable copyDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Drawable.ConstantState state = drawable.getConstantState();
        // newDrawable gives a drawable sharing the constant state, and mutate gives it state of
        // its own. Without a ConstantState the same instance is mutated, so other holders of that
        // instance still see changes.
        return (state != null ? state.newDrawable() : drawable).mutate();
    }

    public static Drawable tint(Drawable drawable, int color) {
        if (drawable != null) {
            // Changes the drawable in place; call copyDrawable first when it is shared. SRC_IN
            // keeps each pixel's alpha and replaces its colour.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }

    /**
     * A copy of the bitmap painted in the colour where it is not transparent.
     */
    public static Bitmap tintBitmap(Bitmap bitmap, int color) {
        if (bitmap == null) {
            return null;
        }
        // Draws into a new ARGB_8888 bitmap of the same size, so the source is never changed.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN multiplies the colour's alpha by the pixel's alpha. With an opaque colour, a
        // transparent pixel stays transparent and a half-transparent pixel becomes the colour at
        // half alpha.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
        return result;
    }

    /**
     * The picture in Base64 text (a data: prefix allowed), or null when it is none.
     */
    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            // indexOf gives -1 without a comma, so substring(0) keeps the whole text.
            // "data:image/png;base64,AAAA" decodes only "AAAA".
            byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not an image; invalid Base64 throws
            // and is caught below.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Stays null until initBitMapCache. While it is null, getBitmap neither reads nor stores
     * pictures.
     */
    private static LruCache<String, Bitmap> sBitmapCache;

    /**
     * Starts the pictures' cache of a page, an eighth of the memory the app may use.
     */
    public static synchronized void initBitMapCache() {
        if (sBitmapCache == null) {
            // sizeOf counts bytes, so the limit is an eighth of the heap in bytes: a 256 MB heap
            // gives a 32 MB cache. Repeated calls keep the existing cache.
            sBitmapCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
    }

    public static synchronized void resetBitMapCache() {
        if (sBitmapCache != null) {
            // Evicting before dropping the reference empties the cache at once. Pictures fetched
            // afterwards are not stored until initBitMapCache runs again.
            sBitmapCache.evictAll();
            sBitmapCache = null;
        }
    }

    /**
     * Shows the picture at url in the view, from the cache or fetched, while the view lives.
     */
    public static void getBitmap(final String url, final WeakReference<ImageView> imageView) {
        // A null url never reaches the cache, and the check below returns before a fetch.
        Bitmap cached = url == null || sBitmapCache == null ? null : sBitmapCache.get(url);
        if (cached != null) {
            if (imageView.get() != null) {
                imageView.get().setImageBitmap(cached);
            }
            return;
        }
        if (url == null) {
            return;
        }
        // The same url requested twice before the first answer arrives is fetched twice.
        NetworkHelper.instance().getBitmap(url, new IRequestListener<NetworkHelper.BitmapInfo>() {
            @Override
            public void onSuccess(String requestCode, NetworkHelper.BitmapInfo info) {
                if (info == null || info.bitmap == null) {
                    return;
                }
                synchronized (BitmapUtil.class) {
                    // The cache is checked again under the lock, because resetBitMapCache may have
                    // run while the picture was loading.
                    if (sBitmapCache != null) {
                        sBitmapCache.put(url, info.bitmap);
                    }
                }
                // The weak reference lets a closed page's view be collected during the fetch; a
                // cleared reference just skips the display.
                if (imageView.get() != null) {
                    imageView.get().setImageBitmap(info.bitmap);
                }
            }

            @Override
            public void onError(String requestCode, Error error) {
            }
        });
    }
}
