/*
 * Receives a loaded Drawable through onLoaded, or an onFailed call that carries no error detail.
 */
package com.meituan.epassport.manage.utils.imageloader.callback;

import android.graphics.drawable.Drawable;

public interface DrawableTarget {
    void onLoaded(Drawable resource);

    void onFailed();
}
