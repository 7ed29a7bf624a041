/*
 * Lets JavaScript drive the shared collector LogCollectorManager.INSTANCE under the name
 * MRNLogCollectionModule. JavaScript can start it with an optional config, pause, resume and stop
 * it, and ask whether it is started or working. The module's constants expose the collector's
 * current configuration as COLLECTOR_CONFIG. Inside its try blocks, each method turns any
 * Throwable, not only Exception, into a promise rejection. stop differs from the rest: it hands
 * its work to a Runnable and settles the promise there, so JavaScript waits until the collector
 * has stopped and the zip file is known.
 */
package com.meituan.android.mrn.debug.module;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.meituan.android.mrn.logCollector.LogCollectorConfigManager;
import com.meituan.android.mrn.logCollector.LogCollectorManager;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.b;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class LogCollectionModule extends ReactContextBaseJavaModule {

    public static final String MODULE_NAME = "MRNLogCollectionModule";

    public static ChangeQuickRedirect changeQuickRedirect;

    public LogCollectionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "5599feecf2d3ff146955141678219642", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "5599feecf2d3ff146955141678219642");
            return;
        }
    }

    /**
     * Copies each entry of LogCollectorConfigManager.getHumanizedConfigInfo into a fresh map and
     * wraps it with Arguments.makeNativeMap, so JavaScript reads it under COLLECTOR_CONFIG. When
     * PatchProxy reports a replacement, the map it returns is used instead.
     */
    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a929fa2891e94384431f737e38ee789f", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a929fa2891e94384431f737e38ee789f");
        }

        Map<String, Object> result = new HashMap<>();
        Map collectorConfig = new HashMap<>();
        for (Map.Entry entry : LogCollectorConfigManager.getHumanizedConfigInfo().entrySet()) {
            collectorConfig.put(entry.getKey(), entry.getValue());
        }
        result.put("COLLECTOR_CONFIG", Arguments.makeNativeMap(collectorConfig));
        return result;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Every top-level value of config must itself be a map, because each value is cast to Map. For
     * example, {a: {b: 1}} passes, while {a: 3} throws ClassCastException and rejects the promise
     * before the collector is started.
     */
    @ReactMethod
    public void start(ReadableMap config, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{config, promise}, this, changeQuickRedirect, false, "b1b44b68244b44effbdd12923e3a7ee0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config, promise}, this, changeQuickRedirect, false, "b1b44b68244b44effbdd12923e3a7ee0");
            return;
        }
        try {
            Map configMap = null;
            // A null config skips conversion, and null is passed straight to
            // LogCollectorManager.start.
            if (config != null) {
                configMap = new HashMap<>();
                for (Map.Entry entry : ConversionUtil.toMap(config).entrySet()) {
                    configMap.put(entry.getKey(), (Map) entry.getValue());
                }
            }
            // The current activity is passed along with the map. The promise resolves with true
            // only once start returns without throwing.
            LogCollectorManager.INSTANCE.start(getCurrentActivity(), configMap);
            promise.resolve(true);
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * pause and resume have the same shape: call the collector, resolve true if it returns, and
     * reject with whatever it throws.
     */
    @ReactMethod
    public void pause(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "b1f9afe53846f7e93bef724ed3ff79de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "b1f9afe53846f7e93bef724ed3ff79de");
            return;
        }
        try {
            LogCollectorManager.INSTANCE.pause();
            promise.resolve(true);
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    @ReactMethod
    public void resume(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "77ede93b4c1916fc427e2f5f3b040df2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "77ede93b4c1916fc427e2f5f3b040df2");
            return;
        }
        try {
            LogCollectorManager.INSTANCE.resume();
            promise.resolve(true);
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    @ReactMethod
    public void stop(final Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "05226e496b7c26372d956a6bf6ad1ad7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "05226e496b7c26372d956a6bf6ad1ad7");
            return;
        }
        // The outer catch only covers getting the runner and submitting the task. Once the task is
        // submitted, the Runnable alone settles the promise.
        try {
            // Stopping and zipping the logs runs off the bridge thread
            b.a(MODULE_NAME).execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "53cb2dfb5ec2c7b0eb9ae8b62d276396", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "53cb2dfb5ec2c7b0eb9ae8b62d276396");
                        return;
                    }
                    try {
                        // stop runs before getZipFile on the same thread, in this order. The
                        // promise then resolves with the file's path, or with null when getZipFile
                        // returns null.
                        LogCollectorManager.INSTANCE.stop();
                        File file = LogCollectorManager.INSTANCE.getZipFile();
                        String filePath = null;
                        if (file != null) {
                            filePath = file.toString();
                        }
                        promise.resolve(filePath);
                    } catch (Throwable throwable) {
                        promise.reject(throwable);
                        throwable.printStackTrace();
                    }
                }
            });
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    /**
     * Resolves with the value isStarted reports at the moment of the call; isWorking below does
     * the same with isWorking.
     */
    @ReactMethod
    public void isStarted(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "2f37e9901d59a7b67e9dbbaabc184eb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "2f37e9901d59a7b67e9dbbaabc184eb1");
            return;
        }
        try {
            promise.resolve(LogCollectorManager.INSTANCE.isStarted());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }

    @ReactMethod
    public void isWorking(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "9ccfbd9ce0b22842b1ba5f9fb4870c35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "9ccfbd9ce0b22842b1ba5f9fb4870c35");
            return;
        }
        try {
            promise.resolve(LogCollectorManager.INSTANCE.isWorking());
        } catch (Throwable throwable) {
            promise.reject(throwable);
            throwable.printStackTrace();
        }
    }
}
