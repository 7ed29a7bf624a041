/*
 * Builds the IManagerInterface that EPassportAccountManager.init hands to ManagerHelper, giving
 * base code a way to reach manage-module screens without importing them. forgetPassword forwards
 * to EPassportAccountManager.forgetPassword, and the three getters return the fragment and
 * activity classes to instantiate. Each call creates a new anonymous instance that holds no state.
 */
package com.meituan.epassport.manage;

import android.app.Activity;
import android.content.Context;

import com.meituan.epassport.base.SimpleDialogFragment;
import com.meituan.epassport.base.manage.IManagerInterface;
import com.meituan.epassport.manage.loginbind.EPassportLoginBindPhoneActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ManagerInterfaceFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static IManagerInterface getManagerInterface() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "76dedef7824f490d5d3e36d9347d7295", 4611686018427387904L)) {
            return (IManagerInterface) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "76dedef7824f490d5d3e36d9347d7295");
        }
        // A new object is created on every call, so two calls never return the same instance.
        return new IManagerInterface() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void forgetPassword(Context context, int from) {
                Object[] objArr = {context, new Integer(from)};
                ChangeQuickRedirect changeQuickRedirect1 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect1, false, "a397c81687c411829eff69cc77755334", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect1, false, "a397c81687c411829eff69cc77755334");
                    return;
                }
                // Forwards the arguments unchanged, so the screen opens only when the context is a
                // FragmentActivity.
                EPassportAccountManager.forgetPassword(context, from);
            }

            public Class<? extends SimpleDialogFragment> getSensitiveModifyFragmentClass() {
                // Classes rather than instances are returned, so the caller creates the fragment
                // or starts the activity itself.
                return SensitiveModifyFragment.class;
            }

            public Class<? extends SimpleDialogFragment> getWeakPasswordFragmentClass() {
                return WeakPasswordFragment.class;
            }

            public Class<? extends Activity> getBindPhoneActivityClass() {
                return EPassportLoginBindPhoneActivity.class;
            }
        };
    }
}
