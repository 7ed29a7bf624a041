/*
 * Describes a business login request sent with type code 33 under the key pike_biz_id_login, whose
 * Gson-mapped fields carry the business id, type, alias and extras. The success and failure hooks
 * first give a hot patch the chance to replace them. Otherwise they call the base no-op hook and
 * log the outcome.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.PikeLogger;

import java.util.Map;

public class BizLoginAction extends BaseSendAction {

    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("t")
    public int type;

    @Expose
    @SerializedName("al")
    public String alias;

    @Expose
    @SerializedName("e")
    public Map<String, String> extras;

    public BizLoginAction() {
    }

    @Override
    public int getType() {
        return 33;
    }

    @Override
    public String getKey() {
        return "pike_biz_id_login";
    }

    @Override
    public void onSuccess() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = BizLoginAction.changeQuickRedirect;
        // When a patch is registered for this method, the call is dispatched to it. The return
        // then skips the original body entirely, including the base hook and the log line.
        if (PatchProxy.isSupport(args, this, redirect, false, "94a796ab70d5076e4363d5fd2c91fd09", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "94a796ab70d5076e4363d5fd2c91fd09");
            return;
        }
        super.onSuccess();
        // The payload from getData is printed only when PikeConfig.isDebug is true; otherwise the
        // word hide is logged in its place.
        PikeLogger.log("SendAction", String.format("biz login success, data: %s.",
                PikeConfig.isDebug() ? getData() : "hide"));
    }

    @Override
    public void onFailure(int errCode) {
        // The error code is boxed so it can travel to the patch inside the argument array,
        // matching the method's single parameter.
        Object[] args = {new Integer(errCode)};
        ChangeQuickRedirect redirect = BizLoginAction.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f269b235baa6cd01ee75f92eb77f20ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f269b235baa6cd01ee75f92eb77f20ad");
            return;
        }
        super.onFailure(errCode);
        PikeLogger.log("SendAction", String.format("biz login failed, data: %s, errCode %s.",
                PikeConfig.isDebug() ? getData() : "hide",
                errCode));
    }
}
