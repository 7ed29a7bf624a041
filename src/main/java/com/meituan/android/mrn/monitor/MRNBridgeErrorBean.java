/*
 * Holds one bridge error (message, page parameter, knb flag and a formatted subTag) and renders it
 * as a JSON string for logging. The constructor stores the inputs and builds subTag from the knb
 * flag, the current bundle name and the given tag. getErrorLog later adds bundle, component and
 * version details that are read at call time.
 */
package com.meituan.android.mrn.monitor;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.android.mrn.utils.BridgeErrorReportUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class MRNBridgeErrorBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String errorMsg;
    public String pageParam;
    public String subTag;
    public boolean isKnb;

    public MRNBridgeErrorBean(String errorMsg, String subTag, boolean isKnb, String pageParam) {
        Object[] objArr = {errorMsg, subTag, new Byte(isKnb ? (byte) 1 : (byte) 0), pageParam};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b38f19b4afd622f60cc6d960c6f755f8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b38f19b4afd622f60cc6d960c6f755f8");
            return;
        }
        this.errorMsg = errorMsg;
        this.isKnb = isKnb;
        // isKnb is assigned first because formatSubTag reads it; if this ran earlier, the field
        // would still hold its default false and pick the non-knb prefix.
        this.subTag = formatSubTag(subTag);
        this.pageParam = pageParam;
    }

    private String formatSubTag(String subTag) {
        Object[] objArr = {subTag};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4fa5b802553001bf4cde8b90bfda2cbd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4fa5b802553001bf4cde8b90bfda2cbd");
        }
        if (TextUtils.isEmpty(subTag)) {
            subTag = "";
        }
        // Null or empty input becomes "", so with isKnb true, bundle name "demo" and subTag null,
        // the result is "MrnKnbBridgeError.demo.".
        return String.format("%s.%s.%s", isKnb ? "MrnKnbBridgeError" : "MrnBridgeError", BridgeErrorReportUtil.getBundleName(), subTag);
    }

    public String getErrorLog() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "108824597748eb1bc9bfc8cfbe01886c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "108824597748eb1bc9bfc8cfbe01886c");
        }
        JsonObject object = new JsonObject();
        object.addProperty("errorMsg", this.errorMsg);
        // These values come from BridgeErrorReportUtil when the log is built, not when the bean
        // was created, so they may differ from the bundle name already inside subTag.
        object.addProperty("bundle_name", BridgeErrorReportUtil.getBundleName());
        object.addProperty("component_name", BridgeErrorReportUtil.getModuleName());
        object.addProperty("bundle_version", BridgeErrorReportUtil.getBundleVersion());
        object.addProperty("subTag", this.subTag);
        object.addProperty("param", this.pageParam);
        return object.toString();
    }
}
