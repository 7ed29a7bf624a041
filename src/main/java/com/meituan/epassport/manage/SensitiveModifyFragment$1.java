package com.meituan.epassport.manage;

import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Logout result for the back arrow. Either outcome closes the dialog.
 */
public class SensitiveModifyFragment$1 implements ILogoutCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SensitiveModifyFragment fragment;

    public SensitiveModifyFragment$1(SensitiveModifyFragment fragment) {
        this.fragment = fragment;
    }

    public void onLogoutSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6db6cb2d034d80d47f6a3097bf76e712", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6db6cb2d034d80d47f6a3097bf76e712");
            return;
        }
        // Only a successful logout shows the forced-logout toast.
        ToastUtil.show(this.fragment.getContext(), StringUtils.getString(R.string.epassport_error_force_logout));
        this.fragment.dismissAllowingStateLoss();
    }

    public void onLogoutFailure(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "21b722ccf5588ed06e6f8605e5fa7163", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "21b722ccf5588ed06e6f8605e5fa7163");
            return;
        }
        // The failure message is not shown. The dialog still closes.
        fragment.dismissAllowingStateLoss();
    }
}
