/*
 * Receives a loaded Bitmap through onLoaded, or an onFailed call that carries no error detail.
 */
package com.meituan.epassport.manage.utils.imageloader.callback;

import android.graphics.Bitmap;

public interface ImageTarget {
    void onLoaded(Bitmap resource);

    void onFailed();
}
