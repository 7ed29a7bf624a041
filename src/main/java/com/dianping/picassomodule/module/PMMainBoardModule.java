/*
 * Answers a script request for values stored in the MainBoard singleton, returning one JSON entry
 * per requested key. Every key except "cx" is read synchronously in buildResult. When "cx" is
 * requested, the host fingerprint is fetched off the main thread and added before the callback
 * fires. A StepMonitor is started on entry, keyed by page name when the host supports it. It
 * records the requested keys and is sent right after the callback.
 */
package com.dianping.picassomodule.module;

import com.dianping.mainboard.MainBoard;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassomodule.protocols.PicassoModuleProtocol;
import com.dianping.shield.monitor.MonitorStep;
import com.dianping.shield.monitor.ShieldMonitorUtil;
import com.dianping.shield.monitor.StepMonitor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@PCSBModule(name = "moduleMainBoard", stringify = true)
public class PMMainBoardModule {
    @PCSBMethod
    public void get(final PicassoHost viewController, JSONObject data, final BridgeCallback callback) {
        // The monitor starts before any lookups, so the recorded step covers the whole request,
        // including the asynchronous fingerprint fetch.
        final StepMonitor monitor = StepMonitor.create("", 2).start();
        if (viewController instanceof PicassoModuleProtocol) {
            monitor.setKey(ShieldMonitorUtil.buildKey(((PicassoModuleProtocol) viewController).getPageName(), "getMainBoard"));
        }
        final JSONArray keysJSONArray = data.optJSONArray("keys");
        // The result is built first and then mutated by the fingerprint callback. For example,
        // keys ["city","cx"] produce {"city":…}, and "cx" is added later on the main thread.
        final JSONObject result = buildResult(viewController, keysJSONArray, data.optBoolean("useStringNumber", false), monitor);
        if (containCX(keysJSONArray)) {
            getFingerprint(viewController, new Action1<String>() {
                @Override
                public void call(String fingerprint) {
                    try {
                        // With a null fingerprint, org.json's put removes the key, so "cx" is
                        // simply absent from the result.
                        result.put("cx", fingerprint);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.success(result);
                    monitor.addStep(MonitorStep.SHIELD_STEP_FIRST.getKey(), System.currentTimeMillis()).send();
                }
            });
        } else {
            callback.success(result);
            monitor.addStep(MonitorStep.SHIELD_STEP_FIRST.getKey(), System.currentTimeMillis()).send();
        }
    }

    /**
     * A null array has no keys and returns false.
     */
    private static boolean containCX(JSONArray jsonArray) {
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String key = jsonArray.optString(i);
                if ("cx".equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads each key from MainBoard. With userStringNumber set, numbers become strings, so 42
     * becomes "42".
     */
    private static JSONObject buildResult(PicassoHost viewController, JSONArray keysJSONArray, boolean userStringNumber, StepMonitor monitor) {
        JSONObject result = new JSONObject();
        if (keysJSONArray == null) {
            return result;
        }
        StringBuilder keysStringBuilder = new StringBuilder();
        try {
            for (int i = 0; i < keysJSONArray.length(); i++) {
                String key = keysJSONArray.optString(i);
                keysStringBuilder.append(key);
                keysStringBuilder.append(",");
                // "cx" is skipped here but still appended to the monitor's key list.
                if ("cx".equals(key)) {
                    continue;
                }
                Object value = MainBoard.getInstance().get(key);
                if (userStringNumber && (value instanceof Number)) {
                    value = String.valueOf(value);
                }
                result.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Drops the trailing comma, so ["a","cx"] is recorded as "a,cx". An empty array
            // records "".
            if (keysStringBuilder.length() > 0) {
                keysStringBuilder.setLength(keysStringBuilder.length() - 1);
            }
            monitor.putExtra("keys", keysStringBuilder.toString());
        }
        return result;
    }

    private static void getFingerprint(PicassoHost viewController, final Action1<String> callBack) {
        // The fingerprint is read on the io scheduler and delivered on the main thread. A host
        // without PicassoModuleProtocol fails the cast, and the callback then gets null.
        Observable.just(viewController).map(new Func1() {
            @Override
            public Object call(Object host) {
                return extractFingerprint((PicassoHost) host);
            }

            // Must run on the io scheduler.
            public String extractFingerprint(PicassoHost viewController) {
                return ((PicassoModuleProtocol) viewController).getHostInterface().getFingerprint();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callBack, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                // Passing null on failure still lets get deliver its result exactly once.
                callBack.call(null);
            }
        });
    }
}
