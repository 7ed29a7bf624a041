/*
 * Persists a logged-in user through BizPersistUtil with the given context. The full account record
 * is stored first, then the user's login is added to the saved account history.
 */
package com.meituan.epassport.core.extra;

import android.content.Context;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StoreDelegate {
    public static ChangeQuickRedirect changeQuickRedirect;

    public StoreDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "398212b75f024139a66df71550a8a675", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "398212b75f024139a66df71550a8a675", new Class[0], Void.TYPE);
        }
    }

    public static void saveUserInfo(Context context, User user) {
        if (PatchProxy.isSupport(new Object[]{context, user}, null, changeQuickRedirect, true, "de2d4376b42dd5577868c47191b637a8", 4611686018427387904L, new Class[]{Context.class, User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, user}, null, changeQuickRedirect, true, "de2d4376b42dd5577868c47191b637a8", new Class[]{Context.class, User.class}, Void.TYPE);
            return;
        }
        // user must not be null, because getLogin() is called on it in the next step. The account
        // record is always written before the history entry is added.
        BizPersistUtil.saveAccountInfo(context, user);
        BizPersistUtil.saveAccountToHistory(context, user.getLogin());
    }
}
