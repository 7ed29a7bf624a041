/*
 * Describes a user login request carrying the user id, sent with type code 25 under the key
 * pike_user_id_login. The result hooks let a hot patch replace them. Otherwise they run the base
 * no-op hook and log the outcome, masking the user id outside debug mode.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.PikeLogger;

public class UserLoginAction extends BaseSendAction {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    @Expose
    @SerializedName("u")
    public String userId;

    public UserLoginAction() {
    }

    @Override
    public int getType() {
        return 25;
    }

    @Override
    public String getKey() {
        return "pike_user_id_login";
    }

    @Override
    public void onSuccess() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = UserLoginAction.changeQuickRedirect;
        // If a patch handles this method, the original body is skipped, including the base hook
        // and the log.
        if (PatchProxy.isSupport(args, this, redirect, false, "5941823efde04e88081a7fbffcbcfd73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5941823efde04e88081a7fbffcbcfd73");
            return;
        }
        super.onSuccess();
        // The user id is logged only when PikeConfig.isDebug is true; otherwise the word hide is
        // printed.
        PikeLogger.log("SendAction", String.format("login user id success, userId: %s.", PikeConfig.isDebug() ? this.userId : "hide"));
    }

    @Override
    public void onFailure(int errCode) {
        // errCode is boxed into the argument array so a patch receives the same parameter.
        Object[] args = {new Integer(errCode)};
        ChangeQuickRedirect redirect = UserLoginAction.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8b8dc31155978029d262e7d092249efa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8b8dc31155978029d262e7d092249efa");
            return;
        }
        super.onFailure(errCode);
        PikeLogger.log("SendAction", String.format("login user id failed, userId: %s, errCode %s.", PikeConfig.isDebug() ? this.userId : "hide", errCode));
    }
}
