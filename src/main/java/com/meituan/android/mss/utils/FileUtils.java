/*
 * Guesses a MIME type from a file path.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLConnection;

public class FileUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getContentType(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, "4ca45e5712f154bc8c247c622f399cef", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, "4ca45e5712f154bc8c247c622f399cef");
        }
        // The file name map decides by the name's extension, so a path ending in .png gives
        // image/png; an unknown extension gives null.
        return URLConnection.getFileNameMap().getContentTypeFor(path);
    }
}
