/*
 * Bridges method calls from React Native into a Titans JS bridge host and sends their JSON results
 * back. One CommonJsHost, built for the activity, is shared by every call and also serves
 * screen-capture requests, reporting any capture that runs out of memory. Each invokeMethod
 * creates its own BridgeManager and keeps it in a list, so that permission and activity results
 * are forwarded to every stored call. The list only shrinks in destroy, which tears down each
 * stored call and then empties it.
 */
package com.meituan.android.mrn.services;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.CommonJsHost;
import com.dianping.titans.js.JsCallback;
import com.dianping.titans.js.jshandler.CaptureJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.monitor.MRNBridgeErrorBean;
import com.meituan.android.mrn.monitor.MRNBridgeErrorReport;
import com.meituan.android.mrn.utils.AppUtil;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.LoganUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class KNBBridgeHost {
    private static final String TAG = "KNBBridgeHost";
    private static final String MRN_KNB_INVOKE_TAG = "mrnKnb_invoke";
    /**
     * A copy-on-write list lets the forwarding loops walk a snapshot, so a call added during a
     * loop does not break it.
     */
    private List<BridgeManager> mCalls;
    private CommonJsHost mCommonJsHost;

    public KNBBridgeHost(Activity activity) {
        mCalls = new CopyOnWriteArrayList<>();
        mCommonJsHost = new CommonJsHost(activity) {
            @Override
            public void getCapture(String captureType, CaptureJsHandler.BitmapCallbackListener captureListener) {
                try {
                    // captureType is only used in the error report; the capture is always the
                    // activity's screen, passed as JPEG.
                    captureListener.onGetBitmap(AppUtil.getCaptureScreen(activity), Bitmap.CompressFormat.JPEG);
                } catch (OutOfMemoryError error) {
                    // The listener is told of the failure before the report, with its stack trace,
                    // is built and sent.
                    captureListener.onOOM();
                    String methodInfo = String.format("method:getCapture captureType:%s", captureType);
                    MRNBridgeErrorBean bean = new MRNBridgeErrorBean(Log.getStackTraceString(error), MRN_KNB_INVOKE_TAG, true, methodInfo);
                    MRNBridgeErrorReport.getInstance().reportError(bean);
                }
            }
        };

    }

    /**
     * continueCallback picks the delivery path: true sends each result as an MRNKNBEvent device
     * event carrying callbackId and the converted result, while false calls callback with
     * callbackId and the result as a JSON string.
     */
    public void invokeMethod(final ReactContext context, final String method, final String invokeParams, final String callbackId, final Callback callback, final boolean continueCallback) {
        BridgeManager callNow = new BridgeManager(mCommonJsHost, new JsCallback() {
            @Override
            public void jsCallback(JSONObject data) {
                // Built before branching and used only in log lines and error reports; a null
                // result shows as an empty string.
                String jsCallbackResult = String.format("method:%s invokeParams:%s callbackId:%s jsCallbackResult:%s", method, invokeParams, callbackId,
                        data == null ? "" : data.toString());
                if (continueCallback) {
                    if (context != null) {
                        WritableNativeMap map = new WritableNativeMap();
                        map.putString("callbackId", callbackId);
                        try {
                            // If conversion throws, the event is still emitted, holding only
                            // callbackId and no result.
                            WritableMap jsResultMap = ConversionUtil.jsonToReact(data);
                            map.putMap("result", jsResultMap);
                        } catch (Throwable e) {
                            LoganUtil.e("[KNBBridgeStrategy@jsCallback]", e);
                            String errorStr = "KNBBridgeHost :knb putMap has error: " + e.getMessage();
                            MRNBridgeErrorBean bean = new MRNBridgeErrorBean(errorStr, MRN_KNB_INVOKE_TAG, true, jsCallbackResult);
                            MRNBridgeErrorReport.getInstance().reportError(bean);
                        }
                        boolean emitResult = MRNInstanceManager.emitDeviceEventMessage(context, "MRNKNBEvent", map);
                        LoganUtil.i("[KNBBridgeStrategy@jsCallback]", "emitDeviceEventMessage :" + emitResult);
                    } else {
                        LoganUtil.i("[KNBBridgeStrategy@jsCallback]", "reactContext is null");
                    }
                } else {
                    // A null result with a live callback is not delivered, only logged; if both
                    // are null, two log lines are written.
                    if (callback != null && data != null) {
                        callback.invoke(callbackId, data.toString());
                    } else {
                        if (callback == null) {
                            LoganUtil.i("[KNBBridgeStrategy@jsCallback]", "callback is null, " + jsCallbackResult);
                        }
                        if (data == null) {
                            LoganUtil.i("[KNBBridgeStrategy@jsCallback]", "result is null, " + jsCallbackResult);
                        }
                    }
                }
            }
        });
        // The call is stored before it runs, so results forwarded from the activity can reach it
        // from the start.
        mCalls.add(callNow);
        callNow.invoke(method, invokeParams, callbackId, JsHandler.Source.MRN);
    }

    public void publish(String message) {
        if (mCommonJsHost != null) {
            mCommonJsHost.publish(message);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each result is sent to every stored call, not only to the call that made the request.
        for (BridgeManager callNow : mCalls) {
            callNow.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BridgeManager callNow : mCalls) {
            callNow.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void destroy() {
        for (BridgeManager callNow : mCalls) {
            // After destroy the host and list remain usable, so later invokeMethod calls still
            // create and store new calls.
            callNow.destory();
        }
        mCalls.clear();
    }

}
