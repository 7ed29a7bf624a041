/*
 * Classifies a picked file by the MIME type that MimeTypeMap gives for its uri's extension. A uri
 * with no extension, or an unknown one, has no type, so every check on it answers false.
 */
package com.sankuai.xm.base.util;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Tells the kind of a picked file from its uri, by the MIME type of its extension.
 */
public class UriPathUtil {

    /**
     * True when the file's MIME type is the given one or lies under it ("image" takes in
     * "image/png").
     */
    public static boolean isMediaType(String type, Uri uri) {
        String mime = mimeType(uri);
        // Checking type plus "/" makes "image" match "image/png" while "im" matches nothing.
        return mime != null && type != null && (mime.equals(type) || mime.startsWith(type + "/"));
    }

    public static boolean isGif(Uri uri) {
        return "image/gif".equals(mimeType(uri));
    }

    private static String mimeType(Uri uri) {
        if (uri == null) {
            return null;
        }
        // The extension comes from the uri's text, so a content uri without a dotted file name has
        // none.
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        // The extension is lower-cased first, so "PHOTO.PNG" maps the same as "photo.png".
        return extension == null || extension.isEmpty() ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
    }
}
