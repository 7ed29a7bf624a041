/*
 * Models one media entry from the device's shared storage, built either from a MediaStore cursor
 * row through valueOf or from a Parcel through CREATOR. The public constructor derives a content
 * URI from the MIME type and id and reads a rotation from the file path. getWidth and getHeight
 * then use that rotation to report the displayed dimensions. writeToParcel and the Parcel
 * constructor must move the same nine fields in the same order. Most methods first ask PatchProxy
 * whether a redirect is installed and, if so, return its dispatched result instead of running
 * their own body.
 */
package com.dianping.parrot.kit.album.entity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.dianping.parrot.kit.album.MimeType;
import com.dianping.parrot.parrotlib.utils.ImageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Item implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        // The anonymous Creator keeps its own hook, so createFromParcel is redirected separately
        // from Item's own methods.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        @Nullable
        public Item createFromParcel(Parcel source) {
            // Unless redirected, delegates to the private Parcel constructor, which reads the
            // fields in writeToParcel's order.
            return PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false,
                    "34a6cf4000279424619262f1c5574fb2", 4611686018427387904L)
                    ? (Item) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false,
                            "34a6cf4000279424619262f1c5574fb2")
                    : new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
    /**
     * Sentinel id: isCapture returns true exactly when id equals this value.
     */
    public static final long ITEM_ID_CAPTURE = -1L;
    public static final String ITEM_DISPLAY_NAME_CAPTURE = "Capture";
    public long id;
    public String mimeType;
    public Uri uri;
    public long size;
    public long duration;
    /**
     * Width and height hold the raw column strings without rotation; use getWidth and getHeight
     * for the displayed dimensions.
     */
    public String width;
    public String height;
    public String path;
    /**
     * Rotation value; only 90 and 270 change what getWidth and getHeight return, and it stays 0 if
     * a constructor is redirected.
     */
    public int orientation = 0;

    public Item(long id, String mimeType, long size, long duration, String width, String height, String path) {
        // When a redirect is installed, the call is dispatched and every field below keeps its
        // default value.
        if (PatchProxy.isSupport(new Object[]{new Long(id), mimeType, new Long(size), new Long(duration), width, height, path},
                this, changeQuickRedirect, false, "8393fec829c903583f28a0a0d34b274b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(
                    new Object[]{new Long(id), mimeType, new Long(size), new Long(duration), width, height, path}, this,
                    changeQuickRedirect, false, "8393fec829c903583f28a0a0d34b274b");
            return;
        }
        // mimeType must be assigned before isImage and isVideo run below, because both return
        // false for a null mimeType and the URI would fall back to the generic files collection.
        this.id = id;
        this.mimeType = mimeType;
        Uri contentUri;
        if (this.isImage()) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (this.isVideo()) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }
        // The row id is appended to the chosen collection, so an image with id 42 gets the images
        // collection URI ending in /42.
        this.uri = ContentUris.withAppendedId(contentUri, id);
        this.size = size;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.path = path;
        // The rotation is read from the file at path only once, at construction; later changes to
        // path do not update it.
        this.orientation = ImageUtils.getExifRotation(path);
    }

    private Item(Parcel source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false,
                "ca216b7ac4cfcea5d67eba2d955d9b5c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false,
                    "ca216b7ac4cfcea5d67eba2d955d9b5c");
            return;
        }
        // The read order must match writeToParcel exactly. orientation is read last, so a copy
        // read here keeps the original orientation and swaps dimensions the same way.
        this.id = source.readLong();
        this.mimeType = source.readString();
        // Uri is itself Parcelable, so reading it needs a class loader that can resolve Uri.
        this.uri = source.readParcelable(Uri.class.getClassLoader());
        this.size = source.readLong();
        this.duration = source.readLong();
        this.width = source.readString();
        this.height = source.readString();
        this.path = source.readString();
        this.orientation = source.readInt();
    }

    // Width and height are swapped when the image is rotated by 90 or 270 degrees.
    public String getWidth() {
        // Example: with width "1920", height "1080" and orientation 90 this returns "1080"; with
        // orientation 0 or 180 it returns "1920".
        return this.orientation != 90 && this.orientation != 270 ? this.width : this.height;
    }

    public String getHeight() {
        return this.orientation != 90 && this.orientation != 270 ? this.height : this.width;
    }

    /**
     * Expects the cursor to be positioned on a row that has the _id, mime_type, _size, duration,
     * width, height and _data columns; _data becomes path, which the constructor also uses to read
     * the rotation.
     */
    public static Item valueOf(Cursor cursor) {
        return PatchProxy.isSupport(new Object[]{cursor}, null, changeQuickRedirect, true,
                "a34494ade5e336db1570f9f6472eb857", 4611686018427387904L)
                ? (Item) PatchProxy.accessDispatch(new Object[]{cursor}, null, changeQuickRedirect, true,
                        "a34494ade5e336db1570f9f6472eb857")
                : new Item(cursor.getLong(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("mime_type")),
                        cursor.getLong(cursor.getColumnIndex("_size")), cursor.getLong(cursor.getColumnIndex("duration")),
                        cursor.getString(cursor.getColumnIndex("width")),
                        cursor.getString(cursor.getColumnIndex("height")),
                        cursor.getString(cursor.getColumnIndex("_data")));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false,
                "70f2564e595f76474a30a9e8b5f595d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false,
                    "70f2564e595f76474a30a9e8b5f595d0");
            return;
        }
        // The write order must stay in step with the Parcel constructor; a field added here needs
        // a read at the same position there, or every later read shifts.
        dest.writeLong(this.id);
        dest.writeString(this.mimeType);
        dest.writeParcelable(this.uri, 0);
        dest.writeLong(this.size);
        dest.writeLong(this.duration);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeString(this.path);
        dest.writeInt(this.orientation);
    }

    public Uri getContentUri() {
        return this.uri;
    }

    public boolean isCapture() {
        // Compares against the literal -1, the same value as ITEM_ID_CAPTURE.
        return this.id == -1L;
    }

    public boolean isImage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6687c8a058a729d74b8188b40b5e996",
                4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "b6687c8a058a729d74b8188b40b5e996")).booleanValue();
        }
        // A null mimeType counts as neither image nor video, which sends the constructor to the
        // generic files URI.
        if (this.mimeType == null) {
            return false;
        }
        return this.mimeType.equals(MimeType.JPEG.toString()) || this.mimeType.equals(MimeType.PNG.toString())
                || this.mimeType.equals(MimeType.GIF.toString()) || this.mimeType.equals(MimeType.BMP.toString())
                || this.mimeType.equals(MimeType.WEBP.toString());
    }

    public boolean isGif() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ffd30448442a24b01d0cf69a6446a3f",
                4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "3ffd30448442a24b01d0cf69a6446a3f")).booleanValue();
        }
        if (this.mimeType == null) {
            return false;
        }
        // GIF is also in isImage's list, so any item for which this returns true is also an image.
        return this.mimeType.equals(MimeType.GIF.toString());
    }

    public boolean isVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dadd2ff541ae1f003250ac6f3ffe2454",
                4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "dadd2ff541ae1f003250ac6f3ffe2454")).booleanValue();
        }
        if (this.mimeType == null) {
            return false;
        }
        // Any type outside these nine and the image list gets the generic files collection in the
        // constructor.
        return this.mimeType.equals(MimeType.MPEG.toString()) || this.mimeType.equals(MimeType.MP4.toString())
                || this.mimeType.equals(MimeType.QUICKTIME.toString())
                || this.mimeType.equals(MimeType.THREEGPP.toString())
                || this.mimeType.equals(MimeType.THREEGPP2.toString()) || this.mimeType.equals(MimeType.MKV.toString())
                || this.mimeType.equals(MimeType.WEBM.toString()) || this.mimeType.equals(MimeType.TS.toString())
                || this.mimeType.equals(MimeType.AVI.toString());
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false,
                "9214452a3be833f799d36d87c18281fa", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false,
                    "9214452a3be833f799d36d87c18281fa")).booleanValue();
        } else if (!(obj instanceof Item)) {
            return false;
        } else {
            Item other = (Item) obj;
            // Only id, mimeType, uri, size and duration are compared; width, height, path and
            // orientation are ignored, so two items for the same row with different rotations
            // still compare equal. mimeType and uri are compared null-safely, and two nulls count
            // as a match.
            return this.id == other.id
                    && (this.mimeType != null && this.mimeType.equals(other.mimeType)
                            || this.mimeType == null && other.mimeType == null)
                    && (this.uri != null && this.uri.equals(other.uri) || this.uri == null && other.uri == null)
                    && this.size == other.size && this.duration == other.duration;
        }
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c663bbe8391865dfafea9f974354e0b1",
                4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "c663bbe8391865dfafea9f974354e0b1")).intValue();
        }
        // Uses the same five fields as equals, so equal items hash alike. Long.hashCode folds the
        // high and low halves together, so id 5 starts result at 36. A null mimeType adds nothing,
        // in line with equals treating two nulls as equal.
        int result = 31 + Long.valueOf(this.id).hashCode();
        if (this.mimeType != null) {
            result = result * 31 + this.mimeType.hashCode();
        }

        result = result * 31 + this.uri.hashCode();
        result = result * 31 + Long.valueOf(this.size).hashCode();
        result = result * 31 + Long.valueOf(this.duration).hashCode();
        return result;
    }
}
