/*
 * Default reactions to the outcome of mobile sign-up. Each result shows a fixed Chinese toast on
 * the given activity, meaning registration succeeded or failed, and does nothing else. Every
 * method, the constructor included, first asks PatchProxy whether a patch is installed for it; if
 * so, the patch runs in place of the body and the else branch is skipped.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportMobileSignUpHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EpassportMobileSignUpHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4705c267a5ba28eda8cae4b5b6906a9d", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4705c267a5ba28eda8cae4b5b6906a9d", new Class[0], Void.TYPE);
        }
    }

    /**
     * The User result is ignored here, and unlike EpassportSignUpHook the activity is left open
     * after the toast.
     */
    public void onSuccess(FragmentActivity activity, User result) {
        if (PatchProxy.isSupport(new Object[]{activity, result}, this, changeQuickRedirect, false, "eac8119c986ad6999543362fef982ba7", 4611686018427387904L, new Class[]{FragmentActivity.class, User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, result}, this, changeQuickRedirect, false, "eac8119c986ad6999543362fef982ba7", new Class[]{FragmentActivity.class, User.class}, Void.TYPE);
        } else {
            ToastUtil.show(activity, "注册成功");
        }
    }

    /**
     * The Throwable is not inspected, so every failure shows the same message.
     */
    public void onFailure(FragmentActivity activity, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{activity, e}, this, changeQuickRedirect, false, "26279f4c0fd79d9805c7244c943aa917", 4611686018427387904L, new Class[]{FragmentActivity.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, e}, this, changeQuickRedirect, false, "26279f4c0fd79d9805c7244c943aa917", new Class[]{FragmentActivity.class, Throwable.class}, Void.TYPE);
        } else {
            ToastUtil.show(activity, "注册失败");
        }
    }
}
