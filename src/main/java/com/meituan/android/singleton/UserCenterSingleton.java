/*
 * Returns the UserCenter that UserCenter.getInstance gives for ContextSingleton's context, keeping
 * no copy here, so each call asks UserCenter again.
 */
package com.meituan.android.singleton;

import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserCenterSingleton {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static UserCenter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "2312cc430df827bea6d8638dad878099", 4611686018427387904L)) {
            return (UserCenter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "2312cc430df827bea6d8638dad878099");
        }
        return UserCenter.getInstance(ContextSingleton.getInstance());
    }
}
