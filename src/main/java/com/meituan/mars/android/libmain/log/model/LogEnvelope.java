/*
 * Wraps the device JSON in the outermost JSON object of an upload, together with fixed code and
 * key values.
 */
package com.meituan.mars.android.libmain.log.model;

import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志外层信封, 组装成最终上传的数据
 */
public class LogEnvelope {
    public static ChangeQuickRedirect quickRedirect;
    private String message;
    private String code;
    private String key;

    public LogEnvelope(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, quickRedirect, false, "6b30c1e8965f86a7a8ca05c60a404ba1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, quickRedirect, false, "6b30c1e8965f86a7a8ca05c60a404ba1");
            return;
        }
        // code and key are the same for every envelope; only message varies.
        code = "YOUR_ALOG_CODE";
        key = "LogDroidSDK";
        this.message = message;
    }

    /**
     * Produces an object with code, key and message; it returns null on a JSONException, which
     * buildUploadBody treats as a failed build, and putOpt omits a null message.
     */
    public String toJsonString() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c390abbc74f288fed5cb078a76b53df4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c390abbc74f288fed5cb078a76b53df4");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("code", code);
            jsonObject.putOpt("key", key);
            jsonObject.putOpt("message", message);
            return jsonObject.toString();
        } catch (JSONException e) {
            LogUtils.log(getClass(), e);
        }
        return null;
    }
}
