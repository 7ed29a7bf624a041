/*
 * Default feedback for the account and mobile-number verification steps, plus a helper that tags
 * an Intent with the behavior that started it. The four result methods each show a fixed Chinese
 * toast (account or phone number verified, or verification failed) and leave the activity open;
 * their User and Throwable arguments go unused. onSetBehaviorMark stores one of the
 * EpassportBehavior constants so the receiving screen can read it back under the key "Behavior".
 * As in the other hooks, every method defers to PatchProxy when a patch is installed for it.
 */
package com.meituan.epassport.plugins.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportVerifyUserHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EpassportVerifyUserHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e41f54f738b9f4caa6c65ef96d30cd92", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e41f54f738b9f4caa6c65ef96d30cd92", new Class[0], Void.TYPE);
        }
    }

    /**
     * Account success path; the toast is the only effect, so a subclass that needs the User must
     * override this.
     */
    public void onAccountVerifySuccess(FragmentActivity activity, User result) {
        if (PatchProxy.isSupport(new Object[]{activity, result}, this, changeQuickRedirect, false, "a5f647a46c5e8406f7c4be87589bb5da", 4611686018427387904L, new Class[]{FragmentActivity.class, User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, result}, this, changeQuickRedirect, false, "a5f647a46c5e8406f7c4be87589bb5da", new Class[]{FragmentActivity.class, User.class}, Void.TYPE);
        } else {
            ToastUtil.show(activity, "账号验证成功");
        }
    }

    public void onAccountVerifyFailure(FragmentActivity activity, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{activity, e}, this, changeQuickRedirect, false, "c0bae51fc26aca4d3c50bf11c505f150", 4611686018427387904L, new Class[]{FragmentActivity.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, e}, this, changeQuickRedirect, false, "c0bae51fc26aca4d3c50bf11c505f150", new Class[]{FragmentActivity.class, Throwable.class}, Void.TYPE);
        } else {
            ToastUtil.show(activity, "账号验证失败");
        }
    }

    public void onMobileVerifySuccess(FragmentActivity activity, User result) {
        if (PatchProxy.isSupport(new Object[]{activity, result}, this, changeQuickRedirect, false, "c6b8f5d2753b3e608bea0f2b06bfd0d5", 4611686018427387904L, new Class[]{FragmentActivity.class, User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, result}, this, changeQuickRedirect, false, "c6b8f5d2753b3e608bea0f2b06bfd0d5", new Class[]{FragmentActivity.class, User.class}, Void.TYPE);
        } else {
            ToastUtil.show(activity, "手机号验证成功");
        }
    }

    /**
     * Mobile failure path; the Throwable is not shown, so every cause produces the same message.
     */
    public void onMobileVerifyFailure(FragmentActivity activity, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{activity, e}, this, changeQuickRedirect, false, "54e1407e18019a33d67286314f3cf023", 4611686018427387904L, new Class[]{FragmentActivity.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, e}, this, changeQuickRedirect, false, "54e1407e18019a33d67286314f3cf023", new Class[]{FragmentActivity.class, Throwable.class}, Void.TYPE);
        } else {
            ToastUtil.show(activity, "手机号验证失败");
        }
    }

    /**
     * The int is not range-checked here; the annotation only documents the EpassportBehavior
     * values and is gone after compilation.
     */
    public void onSetBehaviorMark(Intent intent, @EpassportBehavior.Behavior int behavior) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(behavior)}, this, changeQuickRedirect, false, "a291ba9b6ca1a3a69062979c87c27dba", 4611686018427387904L, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent, new Integer(behavior)}, this, changeQuickRedirect, false, "a291ba9b6ca1a3a69062979c87c27dba", new Class[]{Intent.class, Integer.TYPE}, Void.TYPE);
            // Returning keeps a patched version from also writing the extra.
            return;
        }
        // Wrapping the value in a fresh Bundle and calling putExtras merges it into any extras the
        // Intent already holds, replacing only an existing "Behavior" entry; for example, behavior
        // VERIFY (1) leaves the intent with Behavior=1 beside its other extras.
        Bundle extras = new Bundle();
        extras.putInt("Behavior", behavior);
        intent.putExtras(extras);
    }
}
