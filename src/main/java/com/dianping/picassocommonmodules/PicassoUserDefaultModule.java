/*
 * Exposes a JS bridge module named "userDefault" that stores, reads and deletes string values in
 * Android SharedPreferences. Each method picks the preferences file from the request's zone, or
 * DEFAULT_PREF_NAME when the zone is empty. It then performs one operation on the given key and
 * reports through the callback. It also returns a Value; the module keeps no state of its own.
 */
package com.dianping.picassocommonmodules;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.jscore.Value;
import com.dianping.jscore.model.JSONBuilder;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;

@Keep
@PCSBModule(name = "userDefault")
public class PicassoUserDefaultModule {

    /**
     * Preferences file used whenever the request's zone is null or empty.
     */
    public static final String DEFAULT_PREF_NAME = "com.dianping.v1";


    @PCSBMethod(name = "store")
    @Keep
    public Value store(PicassoHost vc, KVStore kvStore, BridgeCallback callback) {
        String zone = TextUtils.isEmpty(kvStore.zone) ? DEFAULT_PREF_NAME : kvStore.zone;
        SharedPreferences sp = vc.getContext().getSharedPreferences(zone, Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the callback fires before the write is persisted.
        sp.edit().putString(kvStore.key, kvStore.value).apply();
        callback.success(null);
        return new Value(true);
    }


    @PCSBMethod(name = "retrieve")
    @Keep
    public Value retrieve(PicassoHost vc, KVStore kvStore, BridgeCallback callback) {
        String zone = TextUtils.isEmpty(kvStore.zone) ? DEFAULT_PREF_NAME : kvStore.zone;
        SharedPreferences sp = vc.getContext().getSharedPreferences(zone, Context.MODE_PRIVATE);
        // A missing key yields "", so callers cannot tell an absent key from a stored empty
        // string. The callback gets {"value": ...}, while the return carries the bare string.
        String value = sp.getString(kvStore.key, "");
        callback.success(new JSONBuilder().put("value", value).toJSONObject());
        return new Value(value);
    }

    @PCSBMethod(name = "remove")
    @Keep
    public Value remove(PicassoHost vc, KVStore kvStore, BridgeCallback callback) {
        String zone = TextUtils.isEmpty(kvStore.zone) ? DEFAULT_PREF_NAME : kvStore.zone;
        SharedPreferences sp = vc.getContext().getSharedPreferences(zone, Context.MODE_PRIVATE);
        sp.edit().remove(kvStore.key).apply();

        callback.success(null);
        // Reports success even when the key did not exist.
        return new Value(true);
    }

    @PCSModel
    @Keep
    public static class KVStore {
        public String zone;
        public String key;
        public String value;
    }
}
