/*
 * Reads and writes string values in the private SharedPreferences file "mtnb_storage". The varargs
 * store skips pairs with empty keys, writes null values as empty strings, and hands each pair to
 * the single-key store. The single-key store opens an editor, puts the value and passes the editor
 * to apply. getValueByKey reads from the same file and returns an empty string when the context is
 * null or the key is absent.
 */
package com.meituan.android.mtnb.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PreferenceUtil {
    /**
     * One file name is shared by every read and write, so store and getValueByKey see the same
     * data.
     */
    private static final String MTNB_PREFERENCE_NAME = "mtnb_storage";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each pair goes through its own editor and apply call, so the pairs are not written together
     * as one group.
     */
    public static final void store(Context context, Pair<String, String>... pairArr) {
        Object[] objArr = {context, pairArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e967d6c4fc59b4b3b85cf489aa622b05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e967d6c4fc59b4b3b85cf489aa622b05");
        } else if (pairArr != null && pairArr.length > 0) {
            for (Pair<String, String> pair : pairArr) {
                if (!TextUtils.isEmpty(pair.first.toString())) {
                    // Example: ("k", null) is stored as "k" -> "", and ("", "v") is skipped.
                    store(context, pair.first.toString(), pair.second != null ? pair.second.toString() : "");
                }
            }
        }
    }

    public static final void store(Context context, String key, String value) {
        Object[] objArr = {context, key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8b2bf776b7873c5057f33114a9ea2cae", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8b2bf776b7873c5057f33114a9ea2cae");
        } else if (context != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences(MTNB_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
            edit.putString(key, value);
            apply(edit);
        }
    }

    private static final void apply(SharedPreferences.Editor editor) {
        Object[] objArr = {editor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "266d6d1b0827e44f9948a86c387c84ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "266d6d1b0827e44f9948a86c387c84ec");
        } else if (editor != null) {
            // apply() writes to disk asynchronously and exists only from API 9, so older systems
            // fall back to the synchronous commit().
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

    public static final String getValueByKey(Context context, String key) {
        Object[] objArr = {context, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ddbb3b38b71190b4614887fadb741c02", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ddbb3b38b71190b4614887fadb741c02");
        }
        if (context == null) {
            return "";
        }
        // A missing key reads back as "", the same as a stored empty value, so the two cases
        // cannot be told apart.
        return context.getSharedPreferences(MTNB_PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
