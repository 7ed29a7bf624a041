/*
 * Converts between packed ARGB pixels, one-byte-per-pixel gray buffers and compressed images. Gray
 * buffers are row-major, width*height bytes. yuv2Pixels is the inverse step that
 * generateTestBitmap and yuvToCompressBitmap both use to build an ARGB_8888 Bitmap.
 * generateTestBitmap writes that Bitmap to a PNG file through saveBitmap, and yuvToCompressBitmap
 * re-encodes it as JPEG bytes in memory. The only shared state is the three fixed channel weights
 * read by convertRGBToByte.
 */
package com.google.zxing.client.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.meituan.android.cipstorage.CIPStorageCenter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

// 图片相关的工具类
public final class ImageUtil {

    ImageUtil() {

    }

    // rgba转换成灰度用的算法
    private static double rWeight = 0.3333333333333333, gWeight = 0.3333333333333333, bWeight = 0.3333333333333333;

    /**
     * 比较快地将彩色图片转换为灰度
     * 
     * @param pixels 获取到的图片的像素值
     * @param width 图片的宽度
     * @param height 图片的高度
     */
    static byte[] getYUVData(int pixels[], int width, int height) {
        // pixels must hold at least width*height entries in row-major order, and pos0 marks the
        // start of each row.
        byte[] yuv = new byte[width * height];
        int pos0 = 0;
        int value = 0;
        for (int i = 0; i < height; i++) {
            int pos1 = pos0;
            for (int j = 0; j < width; j++) {
                // 将每个像素值转为灰度值
                value = pixels[pos1 + j] & 0xFFFFFF;
                // Dividing the 24-bit RGB value by 65793 (0x010101) recovers the byte of a gray
                // pixel: 0x808080 is 8421504, and 8421504/65793 = 128. For a colored pixel the
                // quotient mostly follows the red byte, so pure red gives 254.
                yuv[pos0 + j] = (byte) ((value / 65793) & 0xFF);
            }
            pos0 += width;
        }
        return yuv;
    }

    /**
     * 快速地将灰度数据转换为ARGB像素
     * 
     * @param yuv 图片的数据
     * @param width 图片的宽度
     * @param height 图片的高度
     */
    static int[] yuv2Pixels(byte[] yuv, int width, int height) {
        // yuv must hold width*height bytes, and each byte becomes one opaque gray ARGB int.
        int[] pixels = new int[width * height];
        int pos1 = 0;
        int value = 0;
        for (int i = 0; i < height; i++) {
            int pos0 = i * width;
            for (int j = 0; j < width; j++) {
                // 求得灰度值
                value = (int) (yuv[pos1 + j] & 0xFF);
                // Multiplying by 65793 copies the byte into R, G and B, so 128 gives 0x808080, and
                // OR-ing 0xFF000000 makes the pixel opaque. The & 0xFF above stops bytes above 127
                // from turning negative.
                pixels[pos0 + j] = 0xFF000000 | (value * 65793);
            }
            pos1 += width;
        }
        return pixels;
    }

    /**
     * 将RGB转为灰度
     * 
     * @param pixels 图片的像素值
     */
    static byte[] convertRGBToByte(int[] pixels) {
        double[] mode = new double[] {
                ImageUtil.rWeight, ImageUtil.gWeight, ImageUtil.bWeight
        };
        int length = pixels.length;
        byte[] dest = new byte[length];
        double r = mode[0];
        double g = mode[1];
        double b = mode[2];
        for (int i = 0; i < length; i++) {

            int rr = (pixels[i] & 0xff0000) >> 16;
            int gg = (pixels[i] & 0xff00) >> 8;
            int bb = pixels[i] & 0xff;
            // Adding 0.5 rounds the weighted sum before truncation. Pure red (255,0,0) gives
            // 85.0+0.5 and is stored as 85, while white gives 255.5 and is stored as 255, which
            // reads as -1 in a signed byte.
            dest[i] = (byte) (rr * r + gg * g + bb * b + 0.5);

        }

        return dest;
    }

    /** 将字节转为RGB */
    static int[] convertByteToRGB(byte mByte[]) {
        int length = mByte.length;
        int[] pixels = new int[length];
        for (int i = 0; i < length; i++) {
            pixels[i] = 0xFF << 24 | (mByte[i] & 0xFF) << 16 | (mByte[i] & 0xFF) << 8 | (mByte[i] & 0xFF);
        }
        return pixels;
    }


    /**
     * 将灰度数据转成ARGB图片存在本地
     * 
     * @param data 原数据数组
     * @param width 灰度数组的宽
     * @param height 数组的高
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void generateTestBitmap(Context context, byte[] data, int width, int height, String nameType) {

        // data is expected to be width*height gray bytes, and nameType becomes the file name
        // inside the storage channel.
        int[] ints = ImageUtil.yuv2Pixels(data, width, height);
        Bitmap bmpout = Bitmap.createBitmap(ints, 0, width, width, height, Bitmap.Config.ARGB_8888);
        System.out.printf("开始存储图片，图片大小为%d\n", bmpout.getAllocationByteCount());
        try {
            saveBitmap(context, bmpout, nameType);
            System.out.printf("图片存储成功\n");
        } catch (IOException e1) {
            // A failed save is only printed, so the caller gets no error.
            e1.printStackTrace();
        }
    }

    /**
     * 将Bitmap图片存放到本地存储
     * 
     * @param context 上下文
     * @param bitmap 要存储的Bitmap
     * @param fileName 存储的文件名
     */
    private void saveBitmap(Context context, Bitmap bitmap, String fileName) throws IOException {
        // An earlier file with the same name is removed and missing parent folders are created, so
        // each call replaces the previous image.
        File localFile = CIPStorageCenter.requestExternalFilePath(context, Config.ZXING_CIPS_CHANNEL, fileName);
        if (localFile.exists()) {
            localFile.delete();
        }
        File file = localFile.getParentFile();
        if (file != null && !file.exists()) {
            file.mkdirs();
        }
        FileOutputStream fileout = null;
        try {
            fileout = new FileOutputStream(localFile);
            // PNG is lossless, so the quality value 90 does not change the output.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileout)) {
                fileout.flush();
                fileout.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 将YUV数组转换成Bitmap，并用JPEG方式压缩

    static byte[] yuvToCompressBitmap(byte[] data, int width, int height) {
        int[] ints = ImageUtil.yuv2Pixels(data, width, height);
        Bitmap bmpout = Bitmap.createBitmap(ints, 0, width, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(data.length);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(byteArrayOutputStream);
        byte[] byteArray = null;

        try {
            // The first pass encodes a JPEG at quality 10, which gives a small, heavily compressed
            // image.
            bmpout.compress(Bitmap.CompressFormat.JPEG, 10, bufferedOutputStream);
            byteArray = byteArrayOutputStream.toByteArray();
        } finally {
            try {
                byteArrayOutputStream.close();
                bufferedOutputStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        if (byteArray == null) {
            return null;
        }

        //获取经过采样的bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding with inSampleSize 2 halves both sides: a 640x480 frame comes back as 320x240,
        // which is a quarter of the pixels.
        options.inSampleSize = 2;  // 宽高设为原来的二分之一
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);

        //以100的质量压缩
        byteArrayOutputStream = new ByteArrayOutputStream(data.length);
        bufferedOutputStream = new BufferedOutputStream(byteArrayOutputStream);
        try {
            // The second pass re-encodes the reduced image at quality 100, so the returned bytes
            // keep whatever detail survived the low-quality first pass at half size.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
            return byteArrayOutputStream.toByteArray();
        } finally {
            try {
                byteArrayOutputStream.close();
                bufferedOutputStream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}
