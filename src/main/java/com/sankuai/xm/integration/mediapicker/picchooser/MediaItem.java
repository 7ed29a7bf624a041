/*
 * Plain public fields for one picked item; MediaFilter reads uri, mediaType and fileSize when
 * checking format and size.
 */
package com.sankuai.xm.integration.mediapicker.picchooser;

import android.net.Uri;

public class MediaItem {
    public long mediaId;
    public Uri uri;
    public long dateAdded;
    public int mediaType;
    public String path;
    public String displayName;
    public long dateModified;
    public String mimeType;
    public long duration;
    public long fileSize;
}
