/*
 * Describes a user logout request with the user id and an int type under the JSON key a, sent with
 * type code 9 under the key pike_user_id_logout. Like the login action, each hook first yields to
 * a hot patch. Otherwise it calls the base no-op hook and logs the result, with the user id hidden
 * outside debug mode.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dianping.sdk.pike.PikeConfig;
import com.dianping.sdk.pike.PikeLogger;

public class UserLogoutAction extends BaseSendAction {
    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    @Expose
    @SerializedName("u")
    public String userId;

    /**
     * This type is serialized under the key a, unlike the t key that BizLoginAction uses for its
     * type.
     */
    @Expose
    @SerializedName("a")
    public int type;

    public UserLogoutAction() {
    }

    @Override
    public int getType() {
        return 9;
    }

    @Override
    public String getKey() {
        return "pike_user_id_logout";
    }

    @Override
    public void onSuccess() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = UserLogoutAction.changeQuickRedirect;
        // A registered patch replaces the whole method, and returning keeps the base hook and log
        // from also running.
        if (PatchProxy.isSupport(args, this, redirect, false, "561a1e0162ffec71fe4ab85a59887168", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "561a1e0162ffec71fe4ab85a59887168");
            return;
        }
        super.onSuccess();
        PikeLogger.log("SendAction", String.format("logout user id success, userId: %s.", PikeConfig.isDebug() ? this.userId : "hide"));
    }

    @Override
    public void onFailure(int errCode) {
        Object[] args = {new Integer(errCode)};
        ChangeQuickRedirect redirect = UserLogoutAction.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8223ab0da58b00b254c9b4d4cf4a28ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "8223ab0da58b00b254c9b4d4cf4a28ef");
            return;
        }
        super.onFailure(errCode);
        // The same debug check as the success log masks the user id, while the error code is
        // always printed.
        PikeLogger.log("SendAction", String.format("logout user id failed, userId: %s, errCode %s.", PikeConfig.isDebug() ? this.userId : "hide", errCode));
    }
}
