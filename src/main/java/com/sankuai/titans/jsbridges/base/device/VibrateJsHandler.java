/*
 * Vibrates the device for a requested number of milliseconds and answers asynchronously. A
 * background task on the container's thread pool checks that a context exists and that the VIBRATE
 * permission is granted. Its result goes to onPostExecute, which looks up the vibrator and
 * vibrates. It then sends either an empty success reply or a failure JSON built by failJsCallback.
 */
package com.sankuai.titans.jsbridges.base.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.support.v4.content.f;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sankuai.titans.protocol.bean.AsyncTask;
import com.sankuai.titans.protocol.jsbridge.DeprecatedJsBridge;
import com.sankuai.titans.protocol.jsbridge.RespResult;
import com.sankuai.titans.protocol.services.IThreadPoolService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机设置震动时长
 * 参数格式：{"duration":x} x参数单位：毫秒
 */
public class VibrateJsHandler extends DeprecatedJsBridge<VibrateJsHandler.VibrateParam> {
    private static final String TAG = "VibrateJsHandler";

    @Override
    public void doExecAsync(final VibrateParam duration) {
        IThreadPoolService threadPoolService = jsHost().getTitansContext().getServiceManager().getThreadPoolService();
        threadPoolService.executeAsyncTask(TAG, new AsyncTask<Boolean>(threadPoolService) {
            @Override
            public Boolean doInBackground() {
                Context context = jsHost().getContext();
                // Yields false when the host has no context, so that case is also reported as a
                // missing permission.
                return context != null && f.b(context, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED;
            }

            @SuppressLint("MissingPermission")
            @Override
            public void onPostExecute(Boolean aBoolean) {
                // A null result from the background step is treated the same as a denied
                // permission.
                if (aBoolean != null && aBoolean) {
                    Vibrator vibrator = (Vibrator) jsHost().getContext().getSystemService(Service.VIBRATOR_SERVICE);
                    if (vibrator == null) {
                        failJsCallback("vibrator is null");
                        return;
                    }

                    try {
                        // A missing parameter object or a duration below 1 falls back to 1 ms. For
                        // example, {"duration":0} vibrates for 1 ms and {"duration":500} for 500
                        // ms.
                        long time = 1;
                        if (duration != null && duration.duration >= 1) {
                            time = duration.duration;
                        }
                        vibrator.vibrate(time);
                        jsCallback(new RespResult.Builder().create());
                    } catch (Exception e) {
                        failJsCallback("exception " + e.getMessage());
                    }
                } else {
                    failJsCallback("hasn't vibrator permission.");
                }
            }
        });

    }

    /**
     * Builds {"status":"failed","next":reason} and returns it through the JSON callback. Errors
     * from put are swallowed, so the callback is still made.
     */
    private void failJsCallback(String next) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("status", "failed");
            jsonObject.put("next", next);
        } catch (JSONException e) {
        }
        callbackImplJson(jsonObject);
    }

    /**
     * Parameter mapped by Gson. An absent duration leaves the int at 0, which the handler raises
     * to 1 ms.
     */
    public class VibrateParam {
        @SerializedName("duration")
        @Expose
        public int duration;
    }

}
