/*
 * Maps a server error code to a side effect for the login UI. Code 1001 rewrites the exception's
 * message and records in the static isWaimai flag whether the owner needed a tenant, while 1006,
 * 2015 and 1007 open dialogs through ErrorDialogProvider. filterBusinessException acts only when
 * isAlive finds the owner's activity still usable and the exception is non-null. Callers reach it
 * through the lazily created singleton from singleInstance, after isServerException has confirmed
 * the type.
 */
package com.meituan.epassport.core.error;

import android.os.Build;

import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BusinessErrorHandler {

    /**
     * Patch hook checked by every PatchProxy.isSupport call in this class; when that check
     * succeeds the call goes to PatchProxy.accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Global mutable flag, written only by the 1001 branch: true when isNeedTenant returned false
     * for the last owner that hit that code. Access is not synchronized.
     */
    public static boolean isWaimai;

    static {
        // The static initializer sets isWaimai to false unless a patch handles class
        // initialization instead.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "bfde84ea019f400763f077006d53fb48", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "bfde84ea019f400763f077006d53fb48", new Class[0], Void.TYPE);
        } else {
            isWaimai = false;
        }
    }

    public BusinessErrorHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a35dedf34979ffb6557f3bd9ddd83f05", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a35dedf34979ffb6557f3bd9ddd83f05", new Class[0], Void.TYPE);
        }
    }

    /**
     * Holder idiom: INSTANCE is built when Stub is first touched, which is the first
     * singleInstance call, and class loading makes that creation happen once.
     */
    private static class Stub {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static BusinessErrorHandler INSTANCE = new BusinessErrorHandler();

        public Stub() {
        }
    }

    public static BusinessErrorHandler singleInstance() {
        return (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "da44de686d78ec75dd98d20a0e0a9fe8", 4611686018427387904L, new Class[0], BusinessErrorHandler.class)) ? (BusinessErrorHandler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "da44de686d78ec75dd98d20a0e0a9fe8", new Class[0], BusinessErrorHandler.class) : Stub.INSTANCE;
    }

    /**
     * A null throwable gives false, since instanceof is false for null.
     */
    public boolean isServerException(Throwable throwable) {
        return throwable instanceof ServerException;
    }

    public void filterBusinessException(ViewControllerOwner<?> owner, ServerException serverException) {
        if (PatchProxy.isSupport(new Object[]{owner, serverException}, this, changeQuickRedirect, false, "259a288dd40f14e02414f0cc407ef2e4", 4611686018427387904L, new Class[]{ViewControllerOwner.class, ServerException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{owner, serverException}, this, changeQuickRedirect, false, "259a288dd40f14e02414f0cc407ef2e4", new Class[]{ViewControllerOwner.class, ServerException.class}, Void.TYPE);
        } else if (isAlive(owner) && serverException != null) {
            // Codes other than 1001, 1006, 2015 and 1007 reach default and leave the exception
            // unchanged.
            switch (serverException.getErrorCode()) {
                case 1001:
                    String replace;
                    // The wording that also names the merchant number is chosen only when the
                    // owner needs a tenant and the current theme shows the tenant field. If either
                    // is false, the plain account-or-password wording is used.
                    if (isNeedTenant(owner) && BizThemeManager.THEME.isShowTenant()) {
                        replace = "商户编号、账号或密码错误";
                    } else {
                        replace = "账号或密码错误.";
                    }
                    // isNeedTenant is evaluated again here and isWaimai takes its negation. For
                    // example, part type 0 makes isNeedTenant false and isWaimai true.
                    isWaimai = !isNeedTenant(owner);
                    // Only the message is replaced; this branch shows nothing itself.
                    serverException.setMessage(replace);
                    return;
                case 1006:
                    // 1006 and 2015 open the same dialog and differ only in the string resource
                    // used as the service-phone template.
                    ErrorDialogProvider.showErrorDialog(serverException.getErrorMsg(), R.string.weak_pwd_call_service_to_unlock, owner.getOwnerFragmentManager(), owner.getActivity());
                    return;
                case 2015:
                    ErrorDialogProvider.showErrorDialog(serverException.getErrorMsg(), R.string.account_risk_call_service_to_unlock, owner.getOwnerFragmentManager(), owner.getActivity());
                    return;
                case 1007:
                    // 1007 needs only the fragment manager, because showPhoneNoBindDialog supplies
                    // its own text.
                    ErrorDialogProvider.showPhoneNoBindDialog(owner.getOwnerFragmentManager());
                    return;
                default:
                    return;
            }
        }
    }

    private boolean isNeedTenant(ViewControllerOwner owner) {
        if (PatchProxy.isSupport(new Object[]{owner}, this, changeQuickRedirect, false, "b7b41fe016aba40a442795d73cb663c9", 4611686018427387904L, new Class[]{ViewControllerOwner.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{owner}, this, changeQuickRedirect, false, "b7b41fe016aba40a442795d73cb663c9", new Class[]{ViewControllerOwner.class}, Boolean.TYPE)).booleanValue();
        }
        // When ParamMeasureSpec reports the owner's mode as a local part type, the part type is
        // forced to 0; otherwise it comes from the global account params. Any non-zero value means
        // a tenant is needed.
        int partType = ParamMeasureSpec.isLocalPartType(owner.mode()) ? 0 : AccountGlobal.INSTANCE.getAccountParams().getPartType();
        if (partType != 0) {
            return true;
        }
        return false;
    }

    private boolean isAlive(ViewControllerOwner owner) {
        boolean alive = false;
        if (PatchProxy.isSupport(new Object[]{owner}, this, changeQuickRedirect, false, "e21921f7492eb9b881f3ec577099991a", 4611686018427387904L, new Class[]{ViewControllerOwner.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{owner}, this, changeQuickRedirect, false, "e21921f7492eb9b881f3ec577099991a", new Class[]{ViewControllerOwner.class}, Boolean.TYPE)).booleanValue();
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!(owner == null || owner.getActivity() == null || owner.getActivity().isFinishing())) {
                alive = true;
            }
            return alive;
        } else {
            if (!(owner == null || owner.getActivity() == null || owner.getActivity().isFinishing() || owner.getActivity().isDestroyed())) {
                alive = true;
            }
            return alive;
        }
    }
}
