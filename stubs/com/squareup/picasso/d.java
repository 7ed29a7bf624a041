package com.squareup.picasso;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stands in for the unserved Picasso fork's transformation base (obfuscated as d): a Picasso
 * Transformation built with a context, with the fork's bitmap pool hooks. No pool is kept here, so
 * getCachePoolBitmap finds nothing and callers allocate their own bitmap.
 */
public abstract class d implements Transformation {

    protected final Context context;

    public d(Context context) {
        this.context = context;
    }

    protected Bitmap getCachePoolBitmap(int width, int height, Bitmap.Config config) {
        return null;
    }

    protected void setCachePoolBitmap(Bitmap bitmap) {
    }
}
