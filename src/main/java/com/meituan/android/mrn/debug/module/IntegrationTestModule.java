/*
 * Provides test entry points for JavaScript under the name IntegrationTestModule. Each one
 * exercises a different way a native method can answer across the bridge: promise resolve, promise
 * reject, an uncaught throw, success and error callbacks, no reply at all, and a blocking
 * synchronous call. The methods keep no state and do not call each other, so they can be invoked
 * in any order. Each first checks PatchProxy, and when it reports a replacement, it dispatches
 * there and skips its own body.
 */
package com.meituan.android.mrn.debug.module;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import javax.annotation.Nonnull;

public class IntegrationTestModule extends ReactContextBaseJavaModule {

    public static final String MODULE_NAME = "IntegrationTestModule";
    public static ChangeQuickRedirect changeQuickRedirect;

    public IntegrationTestModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "cb7e69caf1055e50eb543cbeb501d8ac", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "cb7e69caf1055e50eb543cbeb501d8ac");
            return;
        }
    }

    @Nonnull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Resolves with a greeting built from displayName. String.format writes a null name as the
     * text null, so a null argument does not lead to the reject branch.
     */
    @ReactMethod
    public void testNativeModuleBridge(String displayName, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{displayName, promise}, this, changeQuickRedirect, false, "89e9fbb7e62bb1277c4678c77afb9be2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{displayName, promise}, this, changeQuickRedirect, false, "89e9fbb7e62bb1277c4678c77afb9be2");
            return;
        }
        try {
            promise.resolve(String.format("Hi %s, This is from NativeModule message", displayName));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void testNativeModuleExceptionBridge(String displayName, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{displayName, promise}, this, changeQuickRedirect, false, "7db802ac590de1fa7e4131f48b0058c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{displayName, promise}, this, changeQuickRedirect, false, "7db802ac590de1fa7e4131f48b0058c1");
            return;
        }
        try {
            // The greeting is built but never delivered. The list access below always throws, so
            // control always reaches the catch, and the promise is rejected with that exception.
            String result = String.format("Hi %s, This is from NativeModule message", displayName);
            // Deliberately throws IndexOutOfBoundsException to exercise the reject path
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.get(3);
            promise.resolve(result);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * The checked exception is not caught here. It leaves the method and reaches whatever invoked
     * it through the bridge, instead of being turned into a promise rejection.
     */
    @ReactMethod
    public void testMakeCrash() throws Exception {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "27003967d37e93dbefe122ae63e49a47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "27003967d37e93dbefe122ae63e49a47");
            return;
        }
        throw new Exception("jdoe MRN 崩溃测试");
    }

    /**
     * Invokes exactly one of the two callbacks, once. A null desc throws at the equals check
     * before either callback is called.
     */
    @ReactMethod
    public void testNativeModuleBridgeCallback(String desc, Callback succCallback, Callback errCallback) throws Exception {
        if (PatchProxy.isSupport(new Object[]{desc, succCallback, errCallback}, this, changeQuickRedirect, false, "e0cb0c6c84bfa7d3d79a60d8ff9d4687", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{desc, succCallback, errCallback}, this, changeQuickRedirect, false, "e0cb0c6c84bfa7d3d79a60d8ff9d4687");
            return;
        }
        // Only the success callback carries desc back; the error callback always receives the same
        // fixed text.
        String message = "Hello " + desc + " This is callback from NativeModule";
        // "error" asks for the error callback; any other desc gets the success callback.
        if (!desc.equals("error")) {
            succCallback.invoke(message);
        } else {
            errCallback.invoke("Hello This is callback error from NativeModule");
        }
    }

    @ReactMethod
    public void testNativeModuleBridgeNoCallback(String desc) throws Exception {
        if (PatchProxy.isSupport(new Object[]{desc}, this, changeQuickRedirect, false, "6769def8c0dcb13c49aed50b837cf912", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{desc}, this, changeQuickRedirect, false, "6769def8c0dcb13c49aed50b837cf912");
            return;
        }
        // Nothing is returned to JavaScript; the message is only written to standard output.
        String message = "Hello " + desc + " This is from NativeModule NoCallback";
        System.out.println("这里找个跟NSlog等同的方法" + message);
    }

    /**
     * Marked as blocking synchronous, so the JavaScript caller waits until this method finishes.
     * With a void return type, that call yields no value.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void testNativeModuleBridgeBlockingSync(String desc) throws Exception {
        if (PatchProxy.isSupport(new Object[]{desc}, this, changeQuickRedirect, false, "61ba792cec6c8732d1d287e01c9f93b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{desc}, this, changeQuickRedirect, false, "61ba792cec6c8732d1d287e01c9f93b4");
            return;
        }
        String message = "Hello " + desc + " This is Synchronous method";
        System.out.println("这里找个跟NSlog等同的方法" + message);
    }
}
