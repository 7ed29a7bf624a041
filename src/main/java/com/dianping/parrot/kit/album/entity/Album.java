/*
 * Carries one album between screens. valueOf builds it from the current row of the album cursor,
 * and the Parcelable methods write and read its four fields in the same order, so it can travel in
 * a Bundle or Intent. isAll tells the all-pictures album apart by its id.
 */
package com.dianping.parrot.kit.album.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo album (a media-store bucket): its id, cover picture, name and picture count. The id
 * ALBUM_ID_ALL stands for all pictures.
 */
public class Album implements Parcelable {

    /**
     * AlbumCollection's loader writes this as the bucket_id of the all-pictures row, and isAll
     * compares against it.
     */
    public static final String ALBUM_ID_ALL = "-1";
    /**
     * Shared with AlbumCollection's cursor so the count column is written and read under the same
     * name.
     */
    public static final String COLUMN_COUNT = "count";

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the reads match the order writeToParcel
            // used: id, cover, name, count. Changing one side without the other mixes up the
            // fields.
            return new Album(source.readString(), source.readString(), source.readString(), source.readLong());
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    private final String id;
    private final String coverPath;
    private final String displayName;
    private final long count;

    public Album(String id, String coverPath, String displayName, long count) {
        this.id = id;
        this.coverPath = coverPath;
        this.displayName = displayName;
        this.count = count;
    }

    /**
     * Reads the row the cursor stands on: bucket_id, _data (the cover), bucket_display_name and
     * count.
     */
    public static Album valueOf(Cursor cursor) {
        // Needs a cursor already moved to a row that has all four columns.
        return new Album(cursor.getString(cursor.getColumnIndex("bucket_id")),
                cursor.getString(cursor.getColumnIndex("_data")),
                cursor.getString(cursor.getColumnIndex("bucket_display_name")),
                cursor.getLong(cursor.getColumnIndex(COLUMN_COUNT)));
    }

    public String getId() {
        return id;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getCount() {
        return count;
    }

    /**
     * Calls equals on the constant, so a null id gives false.
     */
    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(coverPath);
        dest.writeString(displayName);
        dest.writeLong(count);
    }
}
