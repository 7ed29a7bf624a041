/*
 * Turns the EXIF orientation tag of an image into a rotation of 0, 90, 180 or 270 degrees, reading
 * it from a file path, an InputStream, a FileDescriptor or a byte array. Each source builds an
 * ExifInterface and passes it to getRotationDegrees, and the byte-array variant wraps the bytes in
 * a stream and reuses the stream variant. Any Throwable while reading is printed and gives 0, the
 * same result as an upright image.
 */
package com.dianping.imagemanager.utils;

import android.annotation.TargetApi;
import android.media.ExifInterface;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;

public class ExifOrientation{
    public static int getOrientationFromPath(String filepath){
        if (PatchProxy.isSupport(new Object[]{filepath}, null, changeQuickRedirect, true, "3d65016bfb7d5e191735ea237ce38b72", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{filepath}, null, changeQuickRedirect, true, "3d65016bfb7d5e191735ea237ce38b72");
        }
        try{
            ExifInterface exif;
            exif = new ExifInterface(filepath);
            return getRotationDegrees(exif);
        }catch(Throwable e){
            e.printStackTrace();
        }
        return 0;
    }
    @TargetApi(Build.VERSION_CODES.N)
    public static int getOrientationFromStream(InputStream inputStream){
        if (PatchProxy.isSupport(new Object[]{inputStream}, null, changeQuickRedirect, true, "3fb7059d09e64a23b272c9093969d0d0", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{inputStream}, null, changeQuickRedirect, true, "3fb7059d09e64a23b272c9093969d0d0");
        }
        try{
            ExifInterface exif;
            exif = new ExifInterface(inputStream);
            return getRotationDegrees(exif);
        }catch(Throwable e){
            e.printStackTrace();
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static int getOrientationFromDescriptor(FileDescriptor fileDescriptor){
        if (PatchProxy.isSupport(new Object[]{fileDescriptor}, null, changeQuickRedirect, true, "d62940b40ed4b14fab255dde26af3155", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{fileDescriptor}, null, changeQuickRedirect, true, "d62940b40ed4b14fab255dde26af3155");
        }
        try{
            ExifInterface exif;
            exif = new ExifInterface(fileDescriptor);
            return getRotationDegrees(exif);
        }catch(Throwable e){
            e.printStackTrace();
        }
        return 0;
    }
    public static int getOrientationFromBytes(byte[] walkOrWebbyteArray){
        if (PatchProxy.isSupport(new Object[]{walkOrWebbyteArray}, null, changeQuickRedirect, true, "c89c6d9f05a53b0e1d125c81fa2321d0", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{walkOrWebbyteArray}, null, changeQuickRedirect, true, "c89c6d9f05a53b0e1d125c81fa2321d0");
        }
        // Null returns 0 straight away; an empty array still goes through the stream path, where
        // either a caught error or an absent tag gives 0.
        if(walkOrWebbyteArray == null) return 0;
        InputStream in = new ByteArrayInputStream(walkOrWebbyteArray);
        int ori = getOrientationFromStream(in);
        // Closing a ByteArrayInputStream has no effect, but close() declares IOException, so it
        // needs its own try.
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ori;
    }

    /**
     * 获取图片方向
     *
     * @param exif
     * @return 角度
     */
    public static int getRotationDegrees(ExifInterface exif) {
        if (PatchProxy.isSupport(new Object[]{exif}, null, changeQuickRedirect, true, "a8ce6b879b181189c963daa9e6170df4", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{exif}, null, changeQuickRedirect, true, "a8ce6b879b181189c963daa9e6170df4");
        }
        final int angle;
        // A missing orientation tag reads as ORIENTATION_NORMAL.
        final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                angle = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                angle = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                angle = 270;
                break;
            // Mirrored orientations, NORMAL and UNDEFINED all land here; for example, tag value 6
            // (ROTATE_90) gives 90, while 2 (FLIP_HORIZONTAL) gives 0.
            default:
                angle = 0;
        }
        return angle;
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
