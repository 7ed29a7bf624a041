/*
 * Caches image bytes from a stream in a file named from the URL under the knb storage's
 * h5_image_cache area and returns its absolute path, and decodes a bitmap from a file path using
 * the caller's options.
 */
package com.dianping.titans.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.f;
import com.sankuai.common.utils.h;
import com.sankuai.meituan.android.knb.KNBConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String saveBitmap(String url, InputStream data) {
        // When PatchProxy reports support, its dispatch result is returned in place of the body
        // below.
        if(PatchProxy.isSupport(new Object[]{url, data}, null, changeQuickRedirect, true, "68dba1f52b4d8648f9ff268731d3634f", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{url, data}, null, changeQuickRedirect, true, "68dba1f52b4d8648f9ff268731d3634f");
        }

        try {
            // cache file name is derived from the url
            String name = h.a(url.getBytes());
            CIPStorageCenter.instance(KNBConfig.getContext(), "knb");
            File file = CIPStorageCenter.requestFilePath(KNBConfig.getContext(), "h5_image_cache", name);
            // The stream is copied only if no file exists or its size differs from available(),
            // the bytes readable without blocking; for example, a cached 2048-byte file with
            // available() of 2048 returns the path and leaves the stream unread.
            if (!file.exists() || file.length() != data.available()) {
                file.getParentFile().mkdirs();
                file.createNewFile();

                FileOutputStream fos = new FileOutputStream(file);
                f.a(data, fos);

                fos.close();
            }
            return file.getAbsolutePath();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }

        return null;
    }

    public static Bitmap getBitmapSize(String imagePath, BitmapFactory.Options options) {
        if(PatchProxy.isSupport(new Object[]{imagePath, options}, null, changeQuickRedirect, true, "a6ddf69ec8e4edc77afe3c71de1734c3", 4611686018427387904L)){
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{imagePath, options}, null, changeQuickRedirect, true, "a6ddf69ec8e4edc77afe3c71de1734c3");
        }
        return BitmapFactory.decodeFile(imagePath, options);
    }

}
