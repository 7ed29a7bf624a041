/*
 * Holds one text message read from a JSON object. The message starts as an empty string, and
 * parseMessage replaces it with the object's "message" value.
 */
package com.sankuai.xm.file.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class MessageBean {
    public static ChangeQuickRedirect patchRedirect;
    private String message;

    public MessageBean() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9c1ce0dc994f7ee3e7d6cc6d28d77d38", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9c1ce0dc994f7ee3e7d6cc6d28d77d38");
            return;
        }
        // Starting empty means getMessage returns "" rather than null before any parse.
        this.message = "";
    }

    public String getMessage() {
        return this.message;
    }

    public void parseMessage(final JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, patchRedirect, false, "13ab08173eb2c5b9b948611b0a4a5a9d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, patchRedirect, false, "13ab08173eb2c5b9b948611b0a4a5a9d");
            return;
        }
        // A null object leaves the previous message untouched.
        if (jsonObject == null) {
            return;
        }
        // optString gives "" when the key is absent, so a missing key clears an earlier message.
        this.message = jsonObject.optString("message");
    }
}
