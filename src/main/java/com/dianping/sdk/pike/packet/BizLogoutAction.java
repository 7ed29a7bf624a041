/*
 * Describes a business logout request sent with type code 23 under the key pike_biz_id_logout,
 * carrying only the business id. Its hooks defer to a hot patch when one is present. Otherwise
 * they call the base no-op hook and log the result.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.sdk.pike.PikeLogger;

public class BizLogoutAction extends BaseSendAction {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    @Expose
    @SerializedName("b")
    public String bizId;

    public BizLogoutAction() {
    }

    @Override
    public int getType() {
        return 23;
    }

    @Override
    public String getKey() {
        return "pike_biz_id_logout";
    }

    @Override
    public void onSuccess() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = BizLogoutAction.changeQuickRedirect;
        // A registered patch takes over the whole call, and the return keeps the base hook and log
        // from running as well.
        if (PatchProxy.isSupport(args, this, redirect, false, "e9c49d716951a3fd6efe319dac50ab86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e9c49d716951a3fd6efe319dac50ab86");
            return;
        }
        super.onSuccess();
        // Unlike the login and user actions, the bizId is logged whether or not debug mode is on.
        PikeLogger.log("SendAction", String.format("logout bizId success, bizId: %s.", this.bizId));
    }

    @Override
    public void onFailure(int errCode) {
        Object[] args = {new Integer(errCode)};
        ChangeQuickRedirect redirect = BizLogoutAction.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1550f82b5f714335a36c0f1fb3a2fde0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1550f82b5f714335a36c0f1fb3a2fde0");
            return;
        }
        super.onFailure(errCode);
        PikeLogger.log("SendAction", String.format("logout bizId failed, bizId: %s, errCode: %s.", this.bizId, errCode));
    }

}
