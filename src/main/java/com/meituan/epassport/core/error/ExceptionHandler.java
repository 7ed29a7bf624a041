/*
 * Central path for reporting a request failure to the user. A ServerException first gets
 * code-specific handling from BusinessErrorHandler, then PassportErrorHandler converts the
 * throwable into an EpassportException. That exception is toasted if it is marked for showing and
 * toasts have not been disabled, and it is returned so the caller can act on it.
 */
package com.meituan.epassport.core.error;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExceptionHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Process-wide switch, true from class initialization; disableToast turns it off for all later
     * calls, and nothing here turns it back on.
     */
    private static boolean showed;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2333fa3ef2f4e06ab325bc1ea4206d89", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2333fa3ef2f4e06ab325bc1ea4206d89", new Class[0], Void.TYPE);
        } else {
            showed = true;
        }
    }

    public ExceptionHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a9055f19b00d8bffec3a8c00a9ba62cc", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a9055f19b00d8bffec3a8c00a9ba62cc", new Class[0], Void.TYPE);
        }
    }

    public static EpassportException showUserError(ViewControllerOwner<?> owner, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{owner, throwable}, null, changeQuickRedirect, true, "f48ff78889a61d9fffa3e8f61bd7be66", 4611686018427387904L, new Class[]{ViewControllerOwner.class, Throwable.class}, EpassportException.class)) {
            return (EpassportException) PatchProxy.accessDispatch(new Object[]{owner, throwable}, null, changeQuickRedirect, true, "f48ff78889a61d9fffa3e8f61bd7be66", new Class[]{ViewControllerOwner.class, Throwable.class}, EpassportException.class);
        }
        // The business filter runs before conversion, so a 1001 message rewrite is already on the
        // ServerException when PassportErrorHandler receives it.
        if (BusinessErrorHandler.singleInstance().isServerException(throwable)) {
            BusinessErrorHandler.singleInstance().filterBusinessException(owner, (ServerException) throwable);
        }
        EpassportException epassportException = PassportErrorHandler.singleInstance().caughtException(throwable);
        // The toast needs both the exception's own isShow flag and the global switch; the
        // exception is returned either way.
        if (epassportException.isShow() && showed) {
            ToastUtil.show(owner.getActivity(), epassportException.getShowMessage());
        }
        return epassportException;
    }

    /**
     * Affects every caller, not just one screen, because showed is static.
     */
    public static void disableToast() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "91181f2996257be5235a8a6fb6798611", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "91181f2996257be5235a8a6fb6798611", new Class[0], Void.TYPE);
            return;
        }
        showed = false;
    }
}
