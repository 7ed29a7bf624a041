/*
 * Samples camera frames in YUV form and hands them to a background thread, which converts each one
 * to JPEG and Base64-encodes it for reporting. The caller sets a frame with setYuvData, may record
 * the number of possible result points with foundPossibleResultPoint, and ends the frame with
 * resetYuvData. resetYuvData decides whether to report and then clears the frame. Reports travel
 * as messages to a ReportImageHandler running on a dedicated HandlerThread started in the
 * constructor.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class ReportImage{
    private static final int ID_REPORT_IMAGE = 0;
    private static final int POSSIBLE_POINT_MAX_COUNT = 2;
    private static final int REPORT_IMAGE_MAX_COUNT = 2;
    private static final String QRCODEIMG_TYPE = "qrcodeimg";
    /**
     * Minimum gap, in milliseconds, between two sampled reports of frames that were not decoded.
     */
    private static final int SAMPLE_IMAGE_TIME_INTERVAL = 4000;

    private HandlerThread mReportThread;
    private Handler mReportHandler;

    /**
     * Time of the last sampled report; because it starts at 0, the first sample always passes the
     * time check.
     */
    private long mPriFrameTimestamp;
    private int mReportCount;
    private int mPossiblePointCount;
    // yuv data
    private byte[] mYuvData;
    private int mDataWidth;
    private int mDataHeight;

    ReportImage() {
        mReportThread = new HandlerThread("Report Image");
        mReportThread.start();
        mReportHandler = new ReportImageHandler(mReportThread.getLooper());
    }

    final void cancel(){
        mReportThread.quit();
        Looper.myLooper().quit();
    }

    final void foundPossibleResultPoint(int pointCount){
        this.mPossiblePointCount = pointCount;
    }

    private void resetPossiblePointCount() {
        mPossiblePointCount = 0;
    }

    final void setYuvData(byte[] yuvData, int width, int height) {
        // Only the reference is stored, and the same array is passed to the handler if this frame
        // is reported.
        mYuvData = yuvData;
        mDataWidth = width;
        mDataHeight = height;

        // Each new frame starts with zero possible points, so a count from
        // foundPossibleResultPoint must arrive after setYuvData to apply to this frame.
        resetPossiblePointCount();
    }

    /**
     * Reports the current frame when reportImage is true, otherwise reports a sampled frame
     * if enough possible result points were found; then resets the yuv data.
     * 
     * @param reportImage whether the frame was decoded successfully
     */
    final void resetYuvData(boolean  reportImage){
        if(reportImage){
            reportImage(true);
        }else{
            // Example: 5000 ms after the last sample, with 2 possible points and 1 earlier sample,
            // the frame is reported. A third sample never is, because mReportCount stops the check
            // at 2. Success reports skip these limits and neither raise the count nor move the
            // timestamp.
            if(((System.currentTimeMillis() - mPriFrameTimestamp) > SAMPLE_IMAGE_TIME_INTERVAL) 
                    && mPossiblePointCount >= POSSIBLE_POINT_MAX_COUNT 
                    && mReportCount < REPORT_IMAGE_MAX_COUNT){
                reportImage(false);
                mReportCount++;
                mPriFrameTimestamp = System.currentTimeMillis();
            }
        }

        // The queued message keeps its own reference to the array, so clearing the field here does
        // not affect a pending report.
        mYuvData = null;
        mDataWidth = 0;
        mDataHeight = 0;

        resetPossiblePointCount();
    }

    private void reportImage(boolean isSucess) {
        Message msg = Message.obtain();
        msg.what = ID_REPORT_IMAGE;
        msg.obj = mYuvData;

        Bundle bundle = new Bundle();
        bundle.putInt("dataWidth", mDataWidth);
        bundle.putInt("dataHeight", mDataHeight);
        bundle.putBoolean("isSuccess", isSucess);
        msg.setData(bundle);

        mReportHandler.sendMessage(msg);
    }

    static class ReportImageHandler extends Handler{
        private static final String TAG = "ReportImage$ReportImageHandler";
        private long mTs;

        ReportImageHandler(Looper looper) {
            super(looper);
            mTs = System.currentTimeMillis();
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == ID_REPORT_IMAGE){
                Bundle bundle = msg.getData();
                if(bundle == null)
                    return;
                int dataWidth = bundle.getInt("dataWidth");
                int dataHeight = bundle.getInt("dataHeight");
                boolean success = bundle.getBoolean("isSuccess");

                // Bundle.getInt yields 0 for a missing key, so a frame with no recorded size is
                // dropped here.
                if(dataWidth > 0 && dataHeight > 0){
                    base64ToBitmap((byte []) msg.obj, dataWidth, dataHeight, success);
                }
            }
        }

        private void base64ToBitmap(byte[] yuvData, int width, int height, boolean isSuccess) {
            // Runs on the report thread, so the YUV-to-pixel conversion and both JPEG passes stay
            // off the caller's thread.
            int[] pixels = ImageUtil.yuv2Pixels(yuvData, width, height);
            Bitmap image = Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);

            ByteArrayOutputStream baos = new ByteArrayOutputStream(yuvData.length);
            BufferedOutputStream bos = new BufferedOutputStream(baos);
            byte[] imgBuffer = null;

            try {
                // First pass is a quality-10 JPEG, which is decoded below with inSampleSize 2 to
                // halve each side. A 640x480 frame therefore becomes 320x240 before the
                // quality-100 re-encode.
                image.compress(Bitmap.CompressFormat.JPEG, 10, bos);
                imgBuffer = baos.toByteArray();
            } finally{
                try {
                    baos.close();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (imgBuffer == null)
                return;

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            image = BitmapFactory.decodeByteArray(imgBuffer, 0, imgBuffer.length, options);

            baos = new ByteArrayOutputStream(yuvData.length);
            bos = new BufferedOutputStream(baos);
            try {
                image.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                imgBuffer = baos.toByteArray();
            } finally{
                try {
                    baos.close();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (imgBuffer == null)
                return;

            // Base64.DEFAULT inserts line breaks into the encoded text.
            String imgStr = Base64.encodeToString(imgBuffer, Base64.DEFAULT);
            kiteFlyReport(imgStr, isSuccess);
        }

        private void kiteFlyReport(String imgStr, boolean isSuccess) {

        }
    }
}
