/*
 * Reads a code from an image file in an AsyncTask run on mExecutor and reports it to a listener on
 * the main thread. The file is decoded at a reduced size and its pixels are turned into YUV bytes.
 * A native QR reader is tried first; if it finds nothing, a native one-dimensional reader runs on
 * a rotated copy, shrunk to 400x400 when the image is larger. Only the latest scan is tracked:
 * starting a scan cancels the previous one, and a cancelled task calls no listener.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.sankuai.android.jarvis.b;

import java.util.concurrent.Executor;

import net.sourceforge.zbar.JniUtil;

public final class ImageScanCodeUtil {
    private static final String TAG = "ImageScanCodeUtil";
    private static Executor mExecutor = b.b(Config.getThreadName("ImageScanCodeUtil"));
    /**
     * volatile, so a write from one thread is seen by the others.
     */
    private static volatile ImageScanCodeAsyncTask task;

    @Deprecated
    public static void scanCode(String imagePath, ImageScanCodeUtil.ImageScanCodeListener listener) {
        if (TextUtils.isEmpty(imagePath) || listener == null) {
            return;
        }

        cancelScanCode();
        task = new ImageScanCodeAsyncTask(listener, null);
        task.executeOnExecutor(mExecutor, new Object[]{imagePath});
    }

    public static void scanCode(String imagePath, ImageScanCodeUtil.ImageScanCodeResultListener listener) {
        if (TextUtils.isEmpty(imagePath) || listener == null) {
            return;
        }

        cancelScanCode();
        task = new ImageScanCodeAsyncTask(null, listener);
        task.executeOnExecutor(mExecutor, new Object[]{imagePath});
    }

    /**
     * Interrupts a running task, which then ends without calling its listener, because AsyncTask
     * skips onPostExecute once a task is cancelled.
     */
    public static void cancelScanCode() {
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
        task = null;
    }

    /**
     * Doubles the factor while both halved dimensions, divided by it, still exceed the request.
     * Example: 2000x1500 against 500 halves to 1000x750, where 1000 and 750 both exceed 500,
     * giving 2; then 1000/2 = 500 does not, so the result is 2. An 800x600 image gives 1.
     */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            height /= 2;

            for (width /= 2; height / inSampleSize > reqHeight && width / inSampleSize > reqWidth; inSampleSize *= 2) {
            }
        }

        return inSampleSize;
    }


    private static final class ImageScanCodeAsyncTask extends AsyncTask<Object, Void, com.google.zxing.client.android.Result> {
        private ImageScanCodeListener imageScanCodeListener;
        private ImageScanCodeResultListener imageScanCodeResultListener;

        ImageScanCodeAsyncTask(ImageScanCodeListener imageScanCodeListener, ImageScanCodeResultListener imageScanCodeResultListener) {
            this.imageScanCodeListener = imageScanCodeListener;
            this.imageScanCodeResultListener = imageScanCodeResultListener;
        }

        @Override
        protected com.google.zxing.client.android.Result doInBackground(Object... objArr) {
            if (objArr.length != 1) {
                return null;
            }

            String imagePath = (String) objArr[0];

            // The bounds-only decode reads the size without pixels, and the second decode applies
            // the sample size, so a 2000x1500 file loads as 1000x750.
            int sampleSize = 1;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            sampleSize = ImageScanCodeUtil.calculateInSampleSize(options, 500, 500);
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            // A missing or unreadable file ends here with null, which listeners receive as no
            // result.
            if (bitmap == null) {
                return null;
            }

            int imageLength = bitmap.getWidth() * bitmap.getHeight();
            int[] pixels = new int[imageLength];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

            // 将rgb转换为jni所需的yuv
            byte[] yuvData = ImageUtil.getYUVData(pixels, bitmap.getWidth(), bitmap.getHeight());
            if (yuvData == null) {
                return null;
            }

            JniUtil jniUtil = new JniUtil();
            String text = "";
            int[] qrcodeBuffer = new int[300];
            text = jniUtil.MTQRcodeReader(bitmap.getWidth(), bitmap.getHeight(), yuvData, qrcodeBuffer);

            if (!TextUtils.isEmpty(text)) {
                // Corners come as four x,y pairs, stored in the order lb, lt, rt, rb; fewer than
                // eight values leave the corner null.
                int[] qrPoints = jniUtil.GetQRcodeCorner();
                com.google.zxing.client.android.Result.ResultPoint corner = null;
                if (qrPoints != null && qrPoints.length >= 8) {
                    corner = new com.google.zxing.client.android.Result.ResultPoint();
                    corner.lbx = qrPoints[0];
                    corner.lby = qrPoints[1];
                    corner.ltx = qrPoints[2];
                    corner.lty = qrPoints[3];
                    corner.rtx = qrPoints[4];
                    corner.rty = qrPoints[5];
                    corner.rbx = qrPoints[6];
                    corner.rby = qrPoints[7];
                }

                return new com.google.zxing.client.android.Result(text, BarcodeFormatUtil.BarcodeStringToBarcodeFormat(jniUtil.getQRcodeFormat()), System.currentTimeMillis(), corner);
            } else if (bitmap.getHeight() > 400 || bitmap.getWidth() > 400) {

                // 160000 is 400*400, the size of the resize target; rot90 then works in place on
                // that buffer.
                byte[] resized = new byte[160000];
                jniUtil.resize(bitmap.getWidth(), bitmap.getHeight(), yuvData, 400, 400, resized);
                int width = 400;
                int height = 400;
                byte[] onedData = new byte[width * height];
                jniUtil.rot90(400, 400, resized);
                text = jniUtil.MTOnedReader(height, width, resized, '\u03e7');
                if (!TextUtils.isEmpty(text)) {
                    return new com.google.zxing.client.android.Result(text, BarcodeFormatUtil.BarcodeStringToBarcodeFormat(jniUtil.getBarcodeFormat()),
                            System.currentTimeMillis(), null);
                }
            } else {
                // Images no larger than 400 on either side are rotated in place without resizing,
                // and the reader gets height before width, the reverse of the rot90 call.
                int height = bitmap.getHeight();
                int width = bitmap.getWidth();
                byte[] onedData = new byte[height * width];
                jniUtil.rot90(bitmap.getWidth(), bitmap.getHeight(), yuvData);
                text = jniUtil.MTOnedReader(height, width, yuvData, '\u03e7');
                if (!TextUtils.isEmpty(text)) {
                    return new com.google.zxing.client.android.Result(text, BarcodeFormatUtil.BarcodeStringToBarcodeFormat(jniUtil.getBarcodeFormat()), System.currentTimeMillis(), null);
                }
            }

            return null;
        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPostExecute(com.google.zxing.client.android.Result result) {
            super.onPostExecute(result);
            task = null;
            if (imageScanCodeResultListener != null) {
                imageScanCodeResultListener.imageScanCodeFinish(result);
            }

            if (imageScanCodeListener != null) {
                if (result != null) {
                    imageScanCodeListener.imageScanCodeFinish(result.getText());
                } else {
                    imageScanCodeListener.imageScanCodeFinish("");
                }
            }

        }
    }

    @Deprecated
    public interface ImageScanCodeListener {

        @MainThread()
        void imageScanCodeFinish(String text);
    }

    public interface ImageScanCodeResultListener {

        @MainThread()
        void imageScanCodeFinish(com.google.zxing.client.android.Result result);
    }
}
