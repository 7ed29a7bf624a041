/*
 * Image decoder backed by an in-memory byte array. It is valid when the array is non-null and
 * returns that same array as its bytes. It runs Android's BitmapFactory and the project's
 * image-info and EXIF helpers directly over the array. isValid should be checked before
 * getBoundsOptions or decodeBitmap, since both read data.length and fail on a null array.
 */
package com.dianping.imagemanager.imagedecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dianping.imagemanager.utils.ExifOrientation;
import com.dianping.imagemanager.utils.ImageInfoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ByteArrayImageDecoder extends ImageDecoder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and reassignable; every method reads it at call time, so replacing it changes what
     * later calls inspect and decode.
     */
    public byte[] data;

    public ByteArrayImageDecoder(byte[] data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "abdefba21df88ff40f84df9cc3ae4302", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "abdefba21df88ff40f84df9cc3ae4302");
            return;
        }
        this.data = data;
        this.sourceType = 1;
    }

    @Override
    public boolean isValid() {
        if (this.data != null) {
            return true;
        }
        // A null array records error code 9000 on the decoder before reporting invalid. A non-null
        // but empty array still counts as valid.
        this.errorCode = 9000;
        return false;
    }

    @Override
    public ImageInfoUtils.ImageInfo getImageInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8be558dde138761812b7ea0a12ce6f6f", 4611686018427387904L)) {
            return (ImageInfoUtils.ImageInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8be558dde138761812b7ea0a12ce6f6f");
        }
        return ImageInfoUtils.getImageInfo(this.data);
    }

    @Override
    public byte[] getBytes(boolean fromNet) {
        // The fromNet flag is ignored: the held array itself is returned whatever its value,
        // without copying.
        return this.data;
    }

    @Override
    public BitmapFactory.Options getBoundsOptions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "843036314b7c3d5612bd511d8071f600", 4611686018427387904L)) {
            return (BitmapFactory.Options) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "843036314b7c3d5612bd511d8071f600");
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, BitmapFactory fills outWidth, outHeight and outMimeType
        // without allocating pixels. The null bitmap it returns is discarded, and the options
        // object itself is the result.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(this.data, 0, this.data.length, options);
        return options;
    }

    @Override
    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        Object[] objArr = {options};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c60e8fe65fe28de0249e7703c1e678f7", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c60e8fe65fe28de0249e7703c1e678f7");
        }
        // Decodes the whole array with the caller's options, so settings such as inSampleSize 2,
        // which halves each side, apply here. Returns null if the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(this.data, 0, this.data.length, options);
    }

    @Override
    public int getRotation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce655ce67b0fd66adc710e3b1da35b46", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce655ce67b0fd66adc710e3b1da35b46")).intValue();
        }
        // Rotation comes from EXIF orientation data in the same bytes rather than from the decoded
        // bitmap.
        return ExifOrientation.getOrientationFromBytes(this.data);
    }
}
