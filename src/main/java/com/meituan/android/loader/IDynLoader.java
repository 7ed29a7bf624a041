/*
 * Contract for loading named items, checking their availability and opening them as streams, with
 * switches for debug output and callback-driven downloads.
 */
package com.meituan.android.loader;

import android.content.Context;

import java.io.InputStream;

public interface IDynLoader {
    boolean load(String name);

    boolean available(String name, int flag);

    InputStream open(Context context, String name);

    void debug(boolean enabled);

    void toggleDownload(DynLoaderDownloadCallBack callBack);

    void toggleDownload(DynLoaderDownloadCallBack callBack, boolean flag);

    void toggleDownload(DynLoaderDownloadCallBack callBack, DynParams params, boolean flag);
}
