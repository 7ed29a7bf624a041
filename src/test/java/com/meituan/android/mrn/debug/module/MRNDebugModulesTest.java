/*
 * Exercises several debug modules under Robolectric, each of which answers JS through a Promise or
 * through callbacks. RecordingPromise captures whether resolve or reject fired, and with what
 * value. The storage test depends on call order: it clears the shared AppContextGetter context,
 * expects a rejection, then sets the context and expects a created directory. The Flipper test
 * toggles the application's debuggable flag and a boolean in MRN storage to show that either one
 * turns Flipper on.
 */
package com.meituan.android.mrn.debug.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.debug.FlipperUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRNDebugModulesTest {

    /** Records what a module hands back to JS: the resolved value, or the error it rejects with. */
    static class RecordingPromise {
        /**
         * "unset" is a sentinel distinct from null, so a test can tell resolve(null) apart from no
         * resolve at all.
         */
        Object resolved = "unset";
        Throwable rejected;
        final Promise promise = (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(),
                new Class<?>[]{Promise.class}, (proxy, method, args) -> {
                    // Any Promise method other than resolve is treated as a rejection.
                    if (method.getName().equals("resolve")) {
                        resolved = args[0];
                    } else {
                        // If several arguments are Throwables, the last one found wins.
                        for (Object arg : args) {
                            if (arg instanceof Throwable) {
                                rejected = (Throwable) arg;
                            }
                        }
                        // When no Throwable was passed, the last argument becomes the message of a
                        // new Exception; for example, reject("E", "boom") records
                        // Exception("boom").
                        if (rejected == null) {
                            rejected = new Exception(String.valueOf(args[args.length - 1]));
                        }
                    }
                    return null;
                });
    }

    @Test
    public void storageModuleResolvesBundleDownloadDirOnceMrnHasItsContext() {
        Application app = RuntimeEnvironment.getApplication();
        MRNStorageManagerModule module = new MRNStorageManagerModule(new ReactApplicationContext(app));

        // With no shared context set, the module rejects with IllegalStateException instead of
        // resolving a path.
        AppContextGetter.setContext(null);
        RecordingPromise before = new RecordingPromise();
        module.getBundleDownloadDir(before.promise);
        assertTrue(before.rejected instanceof IllegalStateException);

        AppContextGetter.setContext(app);
        RecordingPromise after = new RecordingPromise();
        module.getBundleDownloadDir(after.promise);
        // The resolved path must name a directory directly under the app's files directory, and
        // the call must already have created it.
        File dir = new File((String) after.resolved);
        assertEquals(app.getFilesDir(), dir.getParentFile());
        assertTrue(dir.isDirectory());
    }

    @Test
    public void optimizerNodeModuleResolvesNullWithoutActivity() {
        // The ReactApplicationContext here has no current activity, and in that case the module
        // resolves null rather than rejecting.
        MRNObtainOptimizerNodeModule module = new MRNObtainOptimizerNodeModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        RecordingPromise promise = new RecordingPromise();
        module.obtainOptimizerNode(promise.promise);
        assertNull(promise.resolved);
        assertNull(promise.rejected);
    }

    @Test
    public void integrationTestModuleAnswersThroughPromiseAndCallbacks() throws Exception {
        IntegrationTestModule module = new IntegrationTestModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        RecordingPromise hello = new RecordingPromise();
        module.testNativeModuleBridge("Ann", hello.promise);
        assertEquals("Hi Ann, This is from NativeModule message", hello.resolved);

        RecordingPromise failing = new RecordingPromise();
        module.testNativeModuleExceptionBridge("Ann", failing.promise);
        // The exception variant of the bridge call rejects with IndexOutOfBoundsException for the
        // same input.
        assertTrue(failing.rejected instanceof IndexOutOfBoundsException);

        List<String> calls = new ArrayList<>();
        Callback success = args -> calls.add("success " + args[0]);
        Callback error = args -> calls.add("error " + args[0]);
        // The message "ok" goes to the success callback and "error" goes to the error callback,
        // and each callback receives one string argument.
        module.testNativeModuleBridgeCallback("ok", success, error);
        module.testNativeModuleBridgeCallback("error", success, error);
        assertEquals(Arrays.asList("success Hello ok This is callback from NativeModule",
                "error Hello This is callback error from NativeModule"), calls);
    }

    @Test
    public void flipperIsOnOnlyInDebuggableBuildsOrWhenSwitchedOnInMrnStorage() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the debuggable flag leaves the storage switch as the only way to turn Flipper
        // on.
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(FlipperUtils.isFlipperEnable(app));

        MRNCIPStorageCenter.setBoolean(app, FlipperUtils.KEY_FLIPPER_ENABLE, true);
        assertTrue(FlipperUtils.isFlipperEnable(app));

        // Turning the storage switch off and the flag back on shows that a debuggable build alone
        // is enough.
        MRNCIPStorageCenter.setBoolean(app, FlipperUtils.KEY_FLIPPER_ENABLE, false);
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(FlipperUtils.isFlipperEnable(app));
    }
}
