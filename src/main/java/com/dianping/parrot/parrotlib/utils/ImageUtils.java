/*
 * Prepares a local image for upload. decodeSampledBitmap decodes it with a power-of-two
 * downsample, and scaleBitmap then shrinks it to fit a 720 by 1280 box and rotates it by the angle
 * from getExifRotation. compressToStream re-encodes the result as JPEG, lowering the quality until
 * the output fits within about 10 KB of a budget given in KB.
 */
package com.dianping.parrot.parrotlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.support.annotation.Size;

import com.dianping.util.image.BitmapRotator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * Uses 720 as the limit for the short side and 1280 for the long side, whatever the
     * orientation.
     */
    public static Bitmap loadScaledBitmap(String path, int rotation) {
        return scaleBitmap(decodeSampledBitmap(path, 720, 1280), rotation, 720, 1280);
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            int width = options.outWidth;
            int height = options.outHeight;

            // Swaps the sides so width is the short side, matching reqWidth 720 against reqHeight
            // 1280 for landscape and portrait images alike.
            if (width > height) {
                width = options.outHeight;
                height = options.outWidth;
            }

            // Calculate inSampleSize
            int inSampleSize = 1;
            if (width > reqWidth || height > reqHeight) {
                int halfHeight = height / 2;
                int halfWidth = width / 2;

                // Doubles the sample size while both halved sides still exceed the limits. For
                // 3000x4000 the halves are 1500 and 2000; at size 2 the height becomes 1000, which
                // is not above 1280, so it stops at 2 and decodes 1500x2000.
                while ((halfHeight / inSampleSize) > reqHeight
                        && (halfWidth / inSampleSize) > reqWidth) {
                    inSampleSize *= 2;
                }
            }
            options.inSampleSize = inSampleSize;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            // Any failure falls back to a full-size decode with no sampling.
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        }
    }

    public static Bitmap scaleBitmap(Bitmap originalBitmap, final int rotation, int min, int max) {
        if (originalBitmap == null) {
            return null;
        }
        Bitmap bitmap = originalBitmap;
        try {
            float minSide = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // Takes the tighter of the long-side and short-side ratios. For 1500x2000: 1280/2000 =
            // 0.64 and 720/1500 = 0.48, so 0.48 gives 720x960. A scale at or above 1 leaves the
            // bitmap unscaled.
            float scale = Math.min(max / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()),
                    min / minSide);
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                        (int) (bitmap.getHeight() * scale), true);
            }
        } catch (Throwable e) {
            // On failure the size is forced to 700x700, ignoring the aspect ratio.
            bitmap = Bitmap.createScaledBitmap(bitmap, 700, 700, true);
        }

        if (rotation != 0 && bitmap != null) {
            bitmap = BitmapRotator.rotate(bitmap, rotation);
        }
        return bitmap;
    }

    public static int getExifRotation(String path) {
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing file or tag stays at -1 and falls to the default case, giving no rotation.
        int orientation = -1;
        if (exifInterface != null) {
            orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            default:
                return 0;
        }
    }

    /**
     * maxSize is in KB. Zero means one encode at quality 100 with no size check; a null bitmap
     * returns null.
     */
    public static ByteArrayInputStream compressToStream(Bitmap bitmap, @Size(min = 0L) int maxSize) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (maxSize > 0) {
            // Estimates the uncompressed pixel size, not the JPEG size. A 720x960 bitmap at 4
            // bytes per pixel gives 2880 * 960 / 1024 = 2700 KB, so a 200 KB budget goes on to
            // re-encode.
            int orignalSize = bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            if (orignalSize > maxSize) {
                int quality = 70;
                baos.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                if (baos.toByteArray().length / 1024 > maxSize) {
                    // Scales quality by the overshoot ratio: a 400 KB output at quality 70 with a
                    // 200 KB budget gives quality 35.
                    quality = (int) ((maxSize / (double) (baos.toByteArray().length / 1024) * quality));
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                }

                // Allows a 10 KB margin and steps down by 10, clamping at 0. The loop ends when
                // the output fits or quality reaches 0, even if the output is still too large.
                while (baos.toByteArray().length / 1024 > maxSize + 10 && quality > 0) {
                    quality -= 10;
                    if (quality < 0) {
                        quality = 0;
                    }
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                }
            }
        }
        return new ByteArrayInputStream(baos.toByteArray());
    }
}
