/*
 * Holds one script file's name, project and text, built from a JSON object by fromJson;
 * JsFileCache.putJsFile stores the result under fileName.
 */
package com.dianping.picassomodule.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class JsFileInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String content;
    public String fileName;
    public String projectName;

    public static JsFileInfo fromJson(JSONObject json) {
        Object[] objArr = {json};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cf5fce7e3e372fe173132f94bf3f7376", 4611686018427387904L)) {
            return (JsFileInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cf5fce7e3e372fe173132f94bf3f7376");
        }
        JsFileInfo jsFileInfo = new JsFileInfo();
        // A null json gives back an object whose three fields are all null, not null itself.
        if (json == null) {
            return jsFileInfo;
        }
        String optString = json.optString("layoutFileName");
        if (!TextUtils.isEmpty(optString)) {
            // strip the file extension; names without one are kept whole
            int dotIndex = optString.indexOf(".");
            // Cuts at the first dot, so "home.layout.js" becomes "home"; a missing or empty
            // layoutFileName leaves fileName null.
            jsFileInfo.fileName = dotIndex >= 0 ? optString.substring(0, dotIndex) : optString;
        }
        // optString returns an empty string, not null, when the key is absent.
        jsFileInfo.projectName = json.optString("projectName");
        jsFileInfo.content = json.optString("content");
        return jsFileInfo;
    }
}
