/*
 * Builds a CursorLoader over the media store's Files table for one album. newInstance picks the
 * selection: only non-empty images, plus the album's bucket id unless it is the all-pictures
 * album. The private constructor adds the fixed projection and the newest-first order.
 */
package com.dianping.parrot.kit.album.loader;

import android.content.Context;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.dianping.parrot.kit.album.entity.Album;

/**
 * Loads an album's pictures from the media store, newest first, with the columns Item.valueOf
 * reads.
 */
public class AlbumMediaLoader extends CursorLoader {

    /**
     * Package-visible, so code in this package can use the same column list.
     */
    static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            "duration",
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            MediaStore.MediaColumns.DATA};

    private AlbumMediaLoader(Context context, String selection, String[] selectionArgs) {
        super(context, MediaStore.Files.getContentUri("external"), PROJECTION, selection, selectionArgs,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    public static CursorLoader newInstance(Context context, Album album) {
        String images = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                + " AND " + MediaStore.MediaColumns.SIZE + ">0";
        // The all-pictures album takes no bucket filter, only the images-and-non-empty condition.
        if (album.isAll()) {
            return new AlbumMediaLoader(context, images, null);
        }
        // The bucket id is bound as a selection argument, not pasted into the SQL. Album id "42"
        // gives "… AND bucket_id=?" with the argument "42".
        return new AlbumMediaLoader(context, images + " AND bucket_id=?", new String[]{album.getId()});
    }
}
