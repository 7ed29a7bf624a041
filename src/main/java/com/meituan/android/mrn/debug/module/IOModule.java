/*
 * Exposes two promise-based calls to JavaScript under the name MRNIOModule. The first opens the
 * system document picker and resolves with the chosen file's URI. The second reads a JSON asset
 * and resolves with a name-to-version map. selectFile registers a one-shot SelectFileHandler on
 * the React context before it starts the picker; the handler settles the promise when the matching
 * activity result comes back, then unregisters itself. Every method first checks PatchProxy, and
 * when it reports a replacement, the call goes to PatchProxy.accessDispatch and the method's own
 * body is skipped.
 */
package com.meituan.android.mrn.debug.module;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.android.mrn.utils.FileUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public class IOModule extends ReactContextBaseJavaModule {

    public static final String MODULE_NAME = "MRNIOModule";

    /**
     * Request code attached to the picker launch. SelectFileHandler returns at once for any
     * activity result that carries a different code, because results for other requests also reach
     * the registered listener.
     */
    private static final int READ_REQUEST_CODE = 42;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One-shot listener tied to a single selectFile call. It owns that call's promise and settles
     * it on the first result with READ_REQUEST_CODE, after trying to remove itself from the
     * context.
     */
    private static class SelectFileHandler implements ActivityEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly so a pending listener does not keep the React context alive. If the context
         * has been collected, the handler can still settle the promise but cannot unregister
         * itself.
         */
        private WeakReference<ReactApplicationContext> context;
        private Promise promise;

        public SelectFileHandler(ReactApplicationContext context, Promise promise) {
            if (PatchProxy.isSupport(new Object[]{context, promise}, this, changeQuickRedirect, false, "e592415dba5f4386c43aeb7369d07b47", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{context, promise}, this, changeQuickRedirect, false, "e592415dba5f4386c43aeb7369d07b47");
                return;
            }
            this.context = new WeakReference<>(context);
            this.promise = promise;
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "071f5f0e9453defcfdc606f5ea6fdc0a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, "071f5f0e9453defcfdc606f5ea6fdc0a");
                return;
            }
            if (requestCode != READ_REQUEST_CODE) {
                return;
            }
            // Unregister before settling, so later results with the same code do not reach this
            // handler and settle its promise a second time.
            if (context != null && context.get() != null) {
                context.get().removeActivityEventListener(this);
            }
            // A non-OK result code, such as a cancelled picker, or a missing intent rejects with
            // code FAIL. Otherwise the promise resolves with the URI as a string.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Uri uri = intent.getData();
                promise.resolve(uri.toString());
            } else {
                promise.reject("FAIL", "打开文件失败！");
            }
        }

        @Override
        public void onNewIntent(Intent intent) {
        }
    }

    public IOModule(ReactApplicationContext reactContext) {
        super(reactContext);
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "9d61496662bd67c0c6bddd461a428ce6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "9d61496662bd67c0c6bddd461a428ce6");
            return;
        }
    }

    @ReactMethod
    public void selectFile(Promise promise) {
        if (PatchProxy.isSupport(new Object[]{promise}, this, changeQuickRedirect, false, "ea38dabc3de6a0e908d49774778d2611", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{promise}, this, changeQuickRedirect, false, "ea38dabc3de6a0e908d49774778d2611");
            return;
        }
        try {
            Intent intent;
            // KitKat and later use ACTION_OPEN_DOCUMENT, and older versions fall back to
            // ACTION_GET_CONTENT. Both accept any MIME type and ask only for openable files.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
            }
            // The handler is registered before the picker starts, so the result cannot arrive with
            // no listener. On a successful launch the handler, not this method, settles the
            // promise.
            getReactApplicationContext().addActivityEventListener(new SelectFileHandler(getReactApplicationContext(), promise));
            getReactApplicationContext().startActivityForResult(intent, READ_REQUEST_CODE, null);
        } catch (Exception e) {
            // Reached if building the intent, registering the handler or launching the picker
            // throws; the promise is then rejected here directly.
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * Reads the named asset, which must hold a JSON array of objects with string fields name and
     * version. It resolves with a map from each name to its version; for example,
     * [{"name":"a","version":"1.2"}] resolves to {a: "1.2"}.
     */
    @ReactMethod
    public void getAssetsContent(String fileName, Promise promise) {
        if (PatchProxy.isSupport(new Object[]{fileName, promise}, this, changeQuickRedirect, false, "539e68424e11ed2b5bb42e3933977c0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fileName, promise}, this, changeQuickRedirect, false, "539e68424e11ed2b5bb42e3933977c0e");
            return;
        }
        // A null or empty file name rejects with ILLEGAL_ARGUMENT before any asset is read.
        if (TextUtils.isEmpty(fileName)) {
            promise.reject("ILLEGAL_ARGUMENT", "文件名为空");
            return;
        }
        try {
            String fileContent = FileUtil.getContentFromAssets(getReactApplicationContext(), fileName, false);
            // Null or empty content rejects with EMPTY_RESULT instead of reaching the JSON parser.
            if (TextUtils.isEmpty(fileContent)) {
                promise.reject("EMPTY_RESULT", "文件内容为空");
                return;
            }
            WritableMap map = Arguments.createMap();
            // Content that is not a JSON array, an element that is not an object, or a missing
            // name or version field throws here or in the loop. The catch below then rejects the
            // promise, so no partly filled map is resolved.
            JsonArray jsonElements = new JsonParser().parse(fileContent).getAsJsonArray();
            for (JsonElement jsonElement : jsonElements) {
                map.putString(jsonElement.getAsJsonObject().get("name").getAsString(), jsonElement.getAsJsonObject().get("version").getAsString());
            }
            promise.resolve(map);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
