/*
 * Converts a DownloadInfo to and from a compact JSON object with short keys, which is the text
 * DiskCacheManager stores. toJson writes all twelve fields. fromJson takes an object from
 * DownloadTaskPool and fills it. It returns that object only when every required key is present;
 * otherwise it recycles it and returns null.
 */
package com.dianping.starman.breakpoint;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json格式化
 */
public class DownloadInfoJson {

    /**
     * Hook read by PatchProxy.isSupport before each method body runs.
     */
    public static ChangeQuickRedirect changeRedirect;

    public static DownloadInfo fromJson(String json) {

        if (PatchProxy.isSupport(new Object[]{json}, null, changeRedirect, true, "c44fe299bf44c6407acaf0ff8aa0c362", 4611686018427387904L)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{json}, null, changeRedirect, true, "c44fe299bf44c6407acaf0ff8aa0c362");
        }

        // Returns null when the text is not valid JSON, when a required key is missing, or when a
        // value read with getString, getLong or getInt cannot be converted.
        DownloadInfo info = null;
        try {
            JSONObject root = new JSONObject(json);
            boolean isCorrect = true;
            // The object comes from the pool, so a returned record belongs to the caller, who may
            // hand it back through recycle.
            DownloadInfo parsed = DownloadTaskPool.getInstance().obtain();
            // Required keys are I, L, D, S, F, A, p and ST; a missing one clears isCorrect, but
            // parsing carries on through the rest.
            if (root.has("I"))
                parsed.setId(root.optString("I"));
            else
                isCorrect = false;
            if (root.has("L"))
                parsed.setTotalLength(root.optLong("L"));
            else
                isCorrect = false;

            // E is optional, and optString reads a missing ETag as an empty string, so a record
            // saved with a null ETag comes back with "" rather than null.
            parsed.setETag(root.optString("E"));
            if (root.has("D"))
                parsed.setDigest(root.optString("D"));
            else
                isCorrect = false;
            if (root.has("S"))
                parsed.setSupportRange(root.optBoolean("S"));
            else
                isCorrect = false;
            if (root.has("F"))
                parsed.setFileName(root.optString("F"));
            else
                isCorrect = false;
            if (root.has("A"))
                parsed.setSavePath(root.getString("A"));
            else
                isCorrect = false;
            if (root.has("p"))
                parsed.setDownloadedLength(root.getLong("p"));
            else
                isCorrect = false;
            if (root.has("ST"))
                parsed.setStatus(root.getInt("ST"));
            else
                isCorrect = false;
            // LM, CT and EX are optional and stay 0 when absent, so a record without CT is never
            // treated as expired by isExpired.
            if (root.has("LM"))
                parsed.setLastModified(root.getLong("LM"));
            if (root.has("CT"))
                parsed.setCreateTime(root.getLong("CT"));
            if (root.has("EX"))
                parsed.setExpireTime(root.getLong("EX"));

            if (isCorrect) {
                info = parsed;
            } else {
                // The partly filled object is cleared and returned to the pool for reuse.
                DownloadTaskPool.getInstance().recycle(parsed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    public static String toJson(DownloadInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, null, changeRedirect, true, "a28ffdf91137b51c06bb0a5517cd5ef5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{info}, null, changeRedirect, true, "a28ffdf91137b51c06bb0a5517cd5ef5");
        }


        JSONObject root = new JSONObject();
        try {
            // Keys must match those fromJson reads. JSONObject.put removes a key whose value is
            // null, so a null id, digest, file name or save path is left out, and the stored
            // record then fails fromJson's required-key check.
            root.put("I", info.getId());
            root.put("L", info.getTotalLength());
            root.put("E", info.getETag());
            root.put("D", info.getDigest());
            root.put("S", info.isSupportRange());
            root.put("F", info.getFileName());
            root.put("A", info.getSavePath());
            root.put("p", info.getDownloadedLength());
            root.put("ST", info.getStatus());
            root.put("LM", info.getLastModified());
            root.put("CT", info.getCreateTime());
            root.put("EX", info.getExpireTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root.toString();
    }
}
