/*
 * Handles the "store" command. It parses a key and value from the message JSON and writes them
 * through PreferenceUtil into the shared preference file, using the bridge's activity as context.
 * It sets status 10 and returns "store success" whether or not a write took place.
 */
package com.meituan.android.mtnb.storage;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StoreCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    class Store {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String key;
        public String value;

        public Store() {
        }
    }

    @Override
    public Object onExecute(JsNativeCommandResult jsNativeCommandResult) {
        Object[] objArr = {jsNativeCommandResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f30f7735e24a9ea60eb68c1a09d8b468", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f30f7735e24a9ea60eb68c1a09d8b468");
        }
        // Null or empty data gives a null Store, and a missing bridge also skips the write.
        Store store = new Gson().fromJson(this.message.getData(), Store.class);
        JsNativeBridge jsBridge = getJsBridge();
        if (store != null && jsBridge != null) {
            // A null or empty key or value is passed on unchanged, because the single-pair store
            // does not skip empty keys the way the varargs form does.
            PreferenceUtil.store(jsBridge.getActivity(), store.key, store.value);
        }
        jsNativeCommandResult.setStatus(10);
        return "store success";
    }
}
