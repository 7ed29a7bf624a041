/*
 * Shrinks a decoded bitmap by stepping its JPEG quality down until the data fits a size cap,
 * writes the bytes to a new file under external storage, then recycles the bitmap. The single
 * public method does these three steps in that order, so the bitmap must stay unrecycled until the
 * last compress call.
 */
package com.meituan.tripBizApp.parrot;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public final class BitmapSaver {

    /**
     * Compresses to JPEG until the data is at most maxSize KB or quality reaches 0, writes it
     * under external storage and recycles the bitmap, so callers must not use the bitmap
     * afterwards. Returns null only for a null bitmap.
     */
    public static File saveBitmap(Bitmap bitmap, int maxSize) {
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        int quality = 100;
        // Size is compared in whole KB by integer division: with maxSize 4096, 4194303 bytes
        // counts as 4095 and passes, while 4195328 bytes counts as 4097 and triggers another pass.
        // Quality goes 100, 90, … 0, so there are at most ten recompressions, and at quality 0 the
        // loop stops even if the data is still too large.
        while (byteArrayOutputStream.toByteArray().length / 1024 > maxSize && quality > 0) {
            // Each pass must start from an empty stream, or the new encoding would be appended to
            // the old one and the size would never drop.
            byteArrayOutputStream.reset();
            quality = quality - 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);

        }

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = df.format(new Date(System.currentTimeMillis()));
        // The timestamp only has one-second resolution, so the random UUID is what keeps two saves
        // in the same second from writing to the same file.
        File file = new File(Environment.getExternalStorageDirectory(), fileName + "-" + UUID.randomUUID() + ".png");
        try {

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            // Open or write errors are only printed, and the method still returns the File object.
            e.printStackTrace();
        }

        recycleBitmaps(bitmap);
        return file;
    }

    /**
     * 回收 Bitmap
     */
    private static void recycleBitmaps(Bitmap... bitmaps) {
        // Null entries and already recycled bitmaps are skipped, so recycling the same bitmap
        // twice does nothing the second time.
        if (bitmaps == null) {
            return;
        }
        for (Bitmap b : bitmaps) {
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
    }
}
