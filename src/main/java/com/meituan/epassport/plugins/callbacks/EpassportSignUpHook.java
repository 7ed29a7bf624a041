/*
 * Default reactions for the account sign-up screen, reading toast text from string resources
 * rather than literals. Success shows register_success and then closes the activity; failure only
 * shows sign_up_failure_message. onChangeButtonText receives the sign-up Button and does nothing
 * by default. Each method checks PatchProxy first and hands off to the patch when one exists.
 */
package com.meituan.epassport.plugins.callbacks;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.meituan.epassport.R;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportSignUpHook {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onChangeButtonText(Button signUpButton) {
    }

    public EpassportSignUpHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "baea807b39705dc746acbe94ac0d230a", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "baea807b39705dc746acbe94ac0d230a", new Class[0], Void.TYPE);
        }
    }

    public void onSuccess(FragmentActivity activity, User result) {
        if (PatchProxy.isSupport(new Object[]{activity, result}, this, changeQuickRedirect, false, "89f65727fd9c67b0173754060ed0ae1d", 4611686018427387904L, new Class[]{FragmentActivity.class, User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, result}, this, changeQuickRedirect, false, "89f65727fd9c67b0173754060ed0ae1d", new Class[]{FragmentActivity.class, User.class}, Void.TYPE);
            // The return lets the patch replace the whole body, so neither the toast nor finish()
            // runs.
            return;
        }
        // The toast is shown first and the activity finished after, so the message is posted
        // before the screen goes away.
        ToastUtil.show(activity, activity.getString(R.string.register_success));
        activity.finish();
    }

    public void onFailure(FragmentActivity activity, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{activity, e}, this, changeQuickRedirect, false, "43d74c75071d950449b1e6a3120344db", 4611686018427387904L, new Class[]{FragmentActivity.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, e}, this, changeQuickRedirect, false, "43d74c75071d950449b1e6a3120344db", new Class[]{FragmentActivity.class, Throwable.class}, Void.TYPE);
        } else {
            ToastUtil.show(activity, activity.getString(R.string.sign_up_failure_message));
        }
    }
}
