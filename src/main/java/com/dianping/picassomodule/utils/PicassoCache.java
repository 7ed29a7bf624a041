/*
 * Keeps JSONObjects in memory under string keys, in a shared instance reached through
 * getInstance(). newCacheKey() makes a random key that can be used with put, and the same key
 * later reads or drops the entry through get and remove.
 */
package com.dianping.picassomodule.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class PicassoCache {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance() call; the constructor is public, so separate instances
     * with their own maps can also be made.
     */
    private static PicassoCache instance;
    /**
     * A plain HashMap with no locking; code that shares one instance across threads has to
     * coordinate access itself.
     */
    private Map<String, JSONObject> cache;

    public PicassoCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d721de1c0741a36f8ebd86bb86ea40d9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d721de1c0741a36f8ebd86bb86ea40d9");
            return;
        }
        cache = new HashMap<>();
    }

    public static PicassoCache getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b2c48d89e3395a56b9f8066c765eac8f", 4611686018427387904L)) {
            return (PicassoCache) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b2c48d89e3395a56b9f8066c765eac8f");
        }
        // The first call creates the instance and every later call returns that same object.
        if (instance == null) {
            instance = new PicassoCache();
        }
        return instance;
    }

    public void put(String key, JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{key, json}, this, changeQuickRedirect, false, "5c84d23b72fcfd9c76bd70efd4836490", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, json}, this, changeQuickRedirect, false, "5c84d23b72fcfd9c76bd70efd4836490");
            return;
        }
        // Stores under any key, including null or empty, and replaces an earlier value for an
        // equal key; get and remove treat null or empty keys as absent.
        cache.put(key, json);
    }

    public JSONObject get(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "73c8346b3cbfae60fa56f00932506839", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "73c8346b3cbfae60fa56f00932506839");
        }
        if (TextUtils.isEmpty(key)) return null;
        return cache.get(key);
    }

    public void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "2d3522f2687d461634f9eba4f40a32cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "2d3522f2687d461634f9eba4f40a32cd");
            return;
        }
        if (TextUtils.isEmpty(key)) return;
        cache.remove(key);
    }

    public String newCacheKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e603931a060bc8c55e0c30c4e10f01b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e603931a060bc8c55e0c30c4e10f01b");
        }
        // randomUUID gives a random UUID, so a key is PMCache_ followed by a 36-character UUID
        // string and two keys matching is practically excluded.
        return "PMCache_" + UUID.randomUUID().toString();

    }
}
