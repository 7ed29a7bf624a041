/*
 * Keeps one shared, in-memory map from a script's file name to its latest JsFileInfo, so script
 * text pushed in at run time can be looked up later by name. Callers get the shared object from
 * getInstance, store entries with putJsFile and read the text back with getJsContent. Both methods
 * work on the single map created in the constructor. Every method first asks PatchProxy whether a
 * replacement is registered for it; if one is, its result is used and the body is skipped.
 */
package com.dianping.picassomodule.utils;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class JsFileCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static JsFileCache instance;
    /**
     * Filled only by putJsFile and read only by getJsContent; a second put with the same name
     * replaces the earlier entry.
     */
    private Map<String, JsFileInfo> jsFiles;

    public static JsFileCache getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4d9eca467c0513c3c7d4549ac9be922e", 4611686018427387904L)) {
            return (JsFileCache) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4d9eca467c0513c3c7d4549ac9be922e");
        }
        if (instance == null) {
            instance = new JsFileCache();
        }
        return instance;
    }

    public void putJsFile(JsFileInfo jsFileInfo) {
        Object[] objArr = {jsFileInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2c68447ac8415fac2cf8ff4e35ee18a9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2c68447ac8415fac2cf8ff4e35ee18a9");
        } else if (!TextUtils.isEmpty(jsFileInfo.fileName)) {
            String fileName = jsFileInfo.fileName;
            Log.i("debug", "debug---picassoJSFileChanged:" + fileName);
            if (!TextUtils.isEmpty(fileName)) {
                this.jsFiles.put(fileName, jsFileInfo);
            }
        }
    }

    /**
     * Returns null when no entry has this name; an entry whose content was absent in its JSON
     * yields an empty string, since fromJson fills it with optString.
     */
    public String getJsContent(String fileName) {
        Object[] objArr = {fileName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "41e2f10d65268141d5089333e2fc931c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "41e2f10d65268141d5089333e2fc931c");
        }
        JsFileInfo jsFileInfo = this.jsFiles.get(fileName);
        if (jsFileInfo != null) {
            return jsFileInfo.content;
        }
        return null;
    }

    public JsFileCache() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "da79ebfeb4dc997cf718432211135c51", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "da79ebfeb4dc997cf718432211135c51");
        } else {
            this.jsFiles = new HashMap<>();
        }
    }
}
