/*
 * Reads remote configuration through Horn and reports scan performance through Babel. init must
 * run first: it sets up both libraries and hands one callback to both the cached and the
 * registered config. That callback is the only code that writes the switches, the sampling percent
 * and the selected frame. The enable checks read those switches, some of them together with
 * MTQrcode.isEnable(). reportPerf uses enableReport and percent to decide whether to log a
 * DecodeRerfData summary and, for a sampled share of successful decodes, a fuller record that
 * carries the last failed frame as Base64 JPEG.
 */
package com.google.zxing.client.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.sankuai.android.jarvis.b;
import com.sankuai.android.qrcode.MTQrcode;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * 开启性能数据采集的工具类
 */
public final class RemoteHandler {
    private static final String TAG = "zxing_tag";
    /** Horn的key */
    private static final String HORN_TYPE = "zxing_strategy";
    /** Babel的key */
    private static final String BABEL_TYPE = "qrcodeimg";
    /** 单车扫码页面的activity name. */
    private static final String MOBIKE_ACTIVITY_NAME = "com.meituan.android.bike.app.qrcode.QRCodeScannerActivity";
    /**
     * Guards init, so only the first call sets anything up and later calls return at once.
     */
    private static volatile boolean inited;
    /** 用于决定性能数据是否采集 */
    private static boolean enableReport;
    /** 采样的概率 */
    private static int percent;
    /** 神经网络扫码算法的开关 */
    private static boolean enableNCNNQR = true;
    /** MTQR开关 */
    private static boolean enableMTQR = true;
    /** MTQR用于识别单车条码的开关 */
    private static boolean enableMTQRForMobike = true;
    /** 传递选择的帧数 */
    private static int selectedFrame = -1;


    RemoteHandler() {
    }

    static void init(Context context) {
        if (inited)
            return;
        inited = true;

        // Only the application-wide context is handed on, not the Activity or other component that
        // called in.
        context = context.getApplicationContext();
        Babel.init(context);
        Horn.init(context);
        // The same callback is given to accessCache and to register, so a cached config and later
        // updates go through identical parsing.
        Horn.accessCache(HORN_TYPE, callback);
        Horn.register(HORN_TYPE, callback);
    }

    static boolean canUseNCNNQR() {
        return enableNCNNQR;
    }

    static int getSelectedFrame() {
        return selectedFrame;
    }

    /**
     * 判断MTQR是否可用
     */
    static boolean isMTQREnable() {
        // Requires both the remote switch and the MTQrcode library's own isEnable().
        return enableMTQR && MTQrcode.isEnable();
    }

    /**
     * 判断单车扫码页面的MTQR二维码扫描是否可用
     * 
     * @return true if enable, false otherwise
     */
    static boolean isMTQRForMobikeEnable(CaptureActivityProvider provider) {
        // Compares the provider's exact runtime class name with MOBIKE_ACTIVITY_NAME, so a
        // subclass of that activity does not match, and a null provider gives false.
        return provider != null && enableMTQRForMobike && MTQrcode.isEnable()
                && MOBIKE_ACTIVITY_NAME.equals(provider.getClass().getName());
    }

    static void reportPerf(final boolean isQr, final DecodeRerfData data) {
        if (!enableReport) {
            Log.v(TAG, "report off, return");
            return;
        }
        // Barcodes keep result_type as an empty string, and only QR results are classified by URI
        // authority.
        final String codeType = isQr ? "qr" : "bar";
        String temp = "";
        if (isQr) {
            temp = "other_qrcode";
            try {
                Uri uri = Uri.parse(data.decodeResult);
                String authority = uri.getAuthority();
                // Either of two fixed authorities marks the code as rideshare_qrcode. Any other
                // authority, including none, leaves it as other_qrcode.
                if ("www.rideshare.example".equals(authority) || "rideshare.example".equals(authority)) {
                    temp = "rideshare_qrcode";
                } else {
                    temp = "other_qrcode";
                }
            } catch (Exception e) {
                // After a parse failure the failure is logged and the type stays other_qrcode.
                Log.e(TAG, null, e);
            }
        }
        // Copied into a final local so the Runnable can capture it.
        final String resultType = temp;
        b.a(com.google.zxing.client.android.Config.getThreadName("report"),
                new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> record = new HashMap<>();
                        record.put("code_type", codeType);
                        record.put("decode_count", data.frameCount);
                        record.put("total_duration", data.totalDuration);
                        record.put("success_duration", data.currentFrameDuration);
                        record.put("decode_duration", data.decodeDuration);
                        record.put("result_type", resultType);
                        record.put("new_version", data.isNewVersion);
                        record.put("result_success", data.isSuccess);
                        record.put("mtqr_version", data.MTQRVersion);
                        record.put("activity_name", data.activityName);
                        record.put("remote_selected_frame_number", data.remoteSelectedFrameNumber);
                        if (data.strategyParams != null) {
                            // strategyParams is merged last, so any of its keys named like a fixed
                            // field, such as result_type, replaces that field's value.
                            record.putAll(data.strategyParams);
                        }
                        Log.v(TAG, "report, qrcodeimg: " + record);
                        Babel.log(BABEL_TYPE, null, record);

                        // nextInt(100)+1 lies in 1..100, so the check passes with probability
                        // percent/100. With percent 30, draws 1 to 30 pass, 0 never passes and 100
                        // always does. Only successful decodes are sampled, and the record they
                        // produce carries the last failed frame.
                        if (data.isSuccess && (new Random().nextInt(100) + 1) <= percent) {
                            // compress image
                            byte[] compressedFrame = data.lastFailedFrame == null ? null
                                    : CompressBytesToJpg(data.lastFailedFrame, data.lastFailedFrameWidth, data.lastFailedFrameHeight);
                            String frameString = compressedFrame == null ? "" : Base64.encodeToString(compressedFrame, Base64.DEFAULT);
                            // upload data
                            Map<String, Object> failRecord = new HashMap<>();
                            failRecord.put("code_type", codeType);
                            failRecord.put("decode_count", data.frameCount);
                            failRecord.put("success_duration", data.currentFrameDuration);
                            failRecord.put("block_duration", data.blockDuration);
                            failRecord.put("total_duration", data.totalDuration);
                            failRecord.put("decode_duration", data.decodeDuration);
                            failRecord.put("last_center_img", frameString);
                            failRecord.put("result_type", resultType);
                            failRecord.put("minimum_fps", data.minFps);
                            failRecord.put("maximum_fps", data.maxFps);
                            failRecord.put("accelerometer", data.accelerometer);
                            failRecord.put("result", data.decodeResult);
                            failRecord.put("new_version", data.isNewVersion);
                            failRecord.put("selected_frame_number", data.selectedFrameNumber);
                            failRecord.put("remote_selected_frame_number", data.remoteSelectedFrameNumber);
                            failRecord.put("mtqr_version", data.MTQRVersion);
                            failRecord.put("activity_name", data.activityName);
                            if (data.strategyParams != null) {
                                failRecord.putAll(data.strategyParams);
                            }
                            // Written after strategyParams, so this value wins over a same-named
                            // key. Locale.US keeps the digits ASCII, as in "(10, 20, 300, 300)".
                            failRecord.put("frame_rect", String.format(Locale.US, "(%d, %d, %d, %d)",
                                    data.lastFailedFrameCenterLeft,
                                    data.lastFailedFrameCenterTop,
                                    data.lastFailedCenterFrameWidth,
                                    data.lastFailedCenterFrameHeight));
                            Log.v(TAG, failRecord.toString());
                            // The detailed record is logged under met_qrcode, not BABEL_TYPE.
                            Babel.log("met_qrcode", null, failRecord);
                        }
                    }

                    // Encodes a full-size JPEG at quality 100, unlike
                    // ImageUtil.yuvToCompressBitmap, which also halves the image.
                    byte[] CompressBytesToJpg(byte[] data, int width, int height) {
                        int[] ints = ImageUtil.yuv2Pixels(data, width, height);
                        Bitmap bmpout = Bitmap.createBitmap(ints, 0, width, width, height, Bitmap.Config.ARGB_8888);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(data.length);
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(byteArrayOutputStream);

                        try {
                            bmpout.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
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
                }).start();
    }

    private static final HornCallback callback = new HornCallback() {
        @Override
        public void onChanged(boolean enable, String res) {
            Log.v(TAG, "enable: " + enable + " res: " + res);
            // The class lock keeps two callback runs from interleaving their writes.
            synchronized (RemoteHandler.class) {
                // A disabled or empty config leaves every current value unchanged.
                if (!enable || TextUtils.isEmpty(res))
                    return;
                try {
                    JSONObject data = new JSONObject(res);
                    // Every key falls back to false, 0 or -1 when absent. Before any config
                    // arrives, the three MTQR and NCNN switches default to true, so a config that
                    // leaves out enableNCNNQR, enableMTQR_V2 or enableMTQRForMobike turns those
                    // switches off.
                    enableReport = data.optBoolean("enableReport", false);
                    percent = data.optInt("percent", 0);
                    enableNCNNQR = data.optBoolean("enableNCNNQR", false);
                    selectedFrame = data.optInt("report_frame_number", -1);
                    enableMTQR = data.optBoolean("enableMTQR_V2", false);
                    enableMTQRForMobike = data.optBoolean("enableMTQRForMobike", false);
                } catch (Exception e) {
                    // Malformed JSON fails in the JSONObject constructor, before any assignment,
                    // so all old values stay.
                    Log.e(TAG, null, e);
                }
            }
        }
    };

    // internal data model
    static class DecodeRerfData {
        /**
         * Plain holder filled by the caller and read inside reportPerf's Runnable. Most fields map
         * to one key of the records, for example frameCount to decode_count and decodeDuration to
         * decode_duration.
         */
        long frameCount;
        long totalDuration;
        long currentFrameDuration;
        long blockDuration;
        long decodeDuration;
        long accelerometer;
        int selectedFrameNumber;
        int remoteSelectedFrameNumber;
        int lastFailedCenterFrameHeight;
        int lastFailedCenterFrameWidth;
        int lastFailedFrameWidth;
        int lastFailedFrameHeight;
        int lastFailedFrameCenterLeft;
        int lastFailedFrameCenterTop;
        boolean isSuccess;
        int minFps;
        int maxFps;
        String decodeResult;
        boolean isNewVersion;
        int MTQRVersion;
        String activityName;

        byte[] lastFailedCenterFrame;
        /**
         * Row-major gray bytes of lastFailedFrameWidth*lastFailedFrameHeight, the layout
         * CompressBytesToJpg expects.
         */
        byte[] lastFailedFrame;
        /**
         * Extra string pairs merged into both reported records.
         */
        Map<String, String> strategyParams;
    }

}
