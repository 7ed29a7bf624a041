/*
 * Builds a media-store cursor query for the gallery: the Bundle picks either videos or images, and
 * for images whether GIFs are left out. Both queries sort newest-modified first, then by display
 * name and id, each descending.
 */
package com.sankuai.titans.widget.media.utils;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.meituan.robust.ChangeQuickRedirect;

public class PhotoDirectoryLoader extends CursorLoader {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are the columns read for image rows. Video rows add duration between date_added and
     * _size, so column positions differ between the two projections.
     */
    public final String[] IMAGE_PROJECTION = {
            "_id",
            "_data",
            "bucket_id",
            "bucket_display_name",
            "date_added",
            "_size",
            "mime_type"
    };

    public final String[] VIDEO_PROJECTION = {
            "_id",
            "_data",
            "bucket_id",
            "bucket_display_name",
            "date_added",
            "duration",
            "_size",
            "mime_type"
    };

    public PhotoDirectoryLoader(Context context, Bundle media) {
        super(context);
        // Both flags default to false when absent, which gives the image query with GIFs excluded.
        boolean showGif = media.getBoolean("SHOW_GIF", false);
        boolean showVideoOnly = media.getBoolean("SHOW_VIDEO_ONLY", false);

        // The same three-key descending order is applied on both branches below.
        StringBuilder sortBuffer = new StringBuilder();
        sortBuffer.append("date_modified").append(" DESC,")
                .append("_display_name").append(" DESC,")
                .append("_id").append(" DESC");

        // Video queries set no selection, so SHOW_GIF has no effect in this branch.
        if (showVideoOnly) {
            setProjection(VIDEO_PROJECTION);
            setUri(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            setSortOrder(sortBuffer.toString());
        } else {
            setProjection(IMAGE_PROJECTION);
            setUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            setSortOrder(sortBuffer.toString());

            // Exclude GIF images unless they were requested
            StringBuffer selection = new StringBuffer();
            // When showGif is true nothing is appended, so no mime_type condition is added.
            if (!showGif) {
                selection.append("mime_type");
                selection.append("!=");
                selection.append("'image/gif'");
            }
            setSelection(selection.toString());
        }
    }
}
