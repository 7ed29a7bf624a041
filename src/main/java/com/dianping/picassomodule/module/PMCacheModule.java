/*
 * Exposes PicassoCache to script code as the bridge module moduleCache. get answers through cb
 * with the cached JSON object or with an error. set stores a value and returns its key directly.
 * remove deletes an entry and reports success, and uniqueIdentifier hands out a new key. The key
 * alone selects an entry; vcHost plays no part in any of these calls.
 */
package com.dianping.picassomodule.module;

import android.text.TextUtils;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassomodule.utils.PicassoCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

@PCSBModule(name = "moduleCache", stringify = true)
public class PMCacheModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @PCSBMethod
    public void get(PicassoHost vcHost, JSONObject params, BridgeCallback cb) {
        if (PatchProxy.isSupport(new Object[]{vcHost, params, cb}, this, changeQuickRedirect, false, "0598a3706f2143b3a36e0af3080f7278", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vcHost, params, cb}, this, changeQuickRedirect, false, "0598a3706f2143b3a36e0af3080f7278");
            return;
        }
        String key = params.optString("key");
        JSONObject value = PicassoCache.getInstance().get(key);
        // A missing entry is reported as cb.error with an empty JSON object, not as success with
        // null.
        if (value != null) {
            cb.success(value);
        } else {
            cb.error(new JSONObject());
        }
    }

    @PCSBMethod
    public String set(PicassoHost vcHost, JSONObject params, BridgeCallback cb) {
        String key;
        if (PatchProxy.isSupport(new Object[]{vcHost, params, cb}, this, changeQuickRedirect, false, "25d47fd64015b33a4ff70988d8fdfe01", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{vcHost, params, cb}, this, changeQuickRedirect, false, "25d47fd64015b33a4ff70988d8fdfe01");
        }
        JSONObject res = new JSONObject();
        String requestedKey = params.optString("key");
        // TextUtils.isEmpty is true for null or empty, so a request without a key gets a generated
        // one, which the caller learns only from the return value.
        if (TextUtils.isEmpty(requestedKey)) {
            key = PicassoCache.getInstance().newCacheKey();
        } else {
            key = requestedKey;
        }
        // optJSONObject gives null when value is absent or is not an object (for example a string
        // or an array), and that null is passed to put unchanged.
        JSONObject value = params.optJSONObject("value");
        PicassoCache.getInstance().put(key, value);
        try {
            res.put(key, value);
        } catch (JSONException e) {
        }
        // The result goes back as the return value; set does not call cb.
        return key;
    }

    @PCSBMethod
    public void remove(PicassoHost vcHost, JSONObject params, BridgeCallback cb) {
        if (PatchProxy.isSupport(new Object[]{vcHost, params, cb}, this, changeQuickRedirect, false, "0546ea2b7d280108505d05313aae8079", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vcHost, params, cb}, this, changeQuickRedirect, false, "0546ea2b7d280108505d05313aae8079");
            return;
        }
        String key = params.optString("key");
        // Success is reported whether or not the key was present.
        PicassoCache.getInstance().remove(key);
        cb.success(new JSONObject());
    }

    @PCSBMethod
    public String uniqueIdentifier(PicassoHost vcHost, JSONObject params, BridgeCallback cb) {
        if (PatchProxy.isSupport(new Object[]{vcHost, params, cb}, this, changeQuickRedirect, false, "c6677129589ead22178c9cb4e0674d55", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{vcHost, params, cb}, this, changeQuickRedirect, false, "c6677129589ead22178c9cb4e0674d55");
        }
        // Uses the same generator that set falls back to for blank keys.
        return PicassoCache.getInstance().newCacheKey();
    }
}
