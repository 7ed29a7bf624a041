package com.dianping.imagemanager.imagedecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dianping.imagemanager.utils.ExifOrientation;
import com.dianping.imagemanager.utils.ImageInfoUtils;

/**
 * A source of one encoded image: its bytes, and from them its format, bounds, pixels and EXIF
 * rotation. errorCode tells why isValid refused.
 */
public abstract class ImageDecoder {

    /** 1 bytes in memory, 2 a file, 3 a stream. */
    public int sourceType;
    public int errorCode;

    public abstract boolean isValid();

    /**
     * The encoded bytes; readCache lets a source answer from a cache.
     */
    public abstract byte[] getBytes(boolean readCache);

    public ImageInfoUtils.ImageInfo getImageInfo() {
        return ImageInfoUtils.getImageInfo(getBytes(true));
    }

    public BitmapFactory.Options getBoundsOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        byte[] data = getBytes(true);
        if (data != null) {
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        return options;
    }

    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        byte[] data = getBytes(true);
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public int getRotation() {
        byte[] data = getBytes(true);
        return data == null ? 0 : ExifOrientation.getOrientationFromBytes(data);
    }
}
