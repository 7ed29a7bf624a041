/*
 * Static, main-thread entry points for the login module. The hook methods and execCustomLogin
 * forward to the shared V2SdkDelegate singleton, which passes hooks on to EpassportPlugins.
 * execLogin starts the target activity itself without touching the delegate. The two login paths
 * differ in several ways. execCustomLogin clears the stored user first, applies the caller's flags
 * and reports a null context as a checked EpassportException. execLogin keeps stored data, always
 * starts a fresh task, and throws an unchecked exception instead.
 */
package com.meituan.epassport;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.MainThread;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.plugins.callbacks.EpassportAccountLoginHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EpassportSDKV2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EpassportSDKV2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab1eda92b96e36171b0622b16d74b33e", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab1eda92b96e36171b0622b16d74b33e", new Class[0], Void.TYPE);
        }
    }

    /**
     * Forwards to the delegate, which ignores a null hook rather than registering it.
     */
    @MainThread
    public static void registerLoginHook(EpassportAccountLoginHook epassportAccountLoginHook) {
        if (PatchProxy.isSupport(new Object[]{epassportAccountLoginHook}, null, changeQuickRedirect, true, "e0496df2ee1d701f996082ebc30c84a7", 4611686018427387904L, new Class[]{EpassportAccountLoginHook.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{epassportAccountLoginHook}, null, changeQuickRedirect, true, "e0496df2ee1d701f996082ebc30c84a7", new Class[]{EpassportAccountLoginHook.class}, Void.TYPE);
        } else {
            V2SdkDelegate.getInstance().registerLoginHook(epassportAccountLoginHook);
        }
    }

    @MainThread
    public static void unregisterLoginHook() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "1e264ae99b34121481eb88974ed72b6d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "1e264ae99b34121481eb88974ed72b6d", new Class[0], Void.TYPE);
        } else {
            V2SdkDelegate.getInstance().unregisterLoginHook();
        }
    }

    /**
     * A null context makes the delegate throw EpassportException before it clears any user data.
     * Pass -1 as flag to add no intent flags.
     */
    @MainThread
    public static void execCustomLogin(Context context, Class<? extends FragmentActivity> targetClass, int flag) throws EpassportException {
        if (PatchProxy.isSupport(new Object[]{context, targetClass, new Integer(flag)}, null, changeQuickRedirect, true, "43176ddd01c53c4b445bd55f0381dbf7", 4611686018427387904L, new Class[]{Context.class, Class.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, targetClass, new Integer(flag)}, null, changeQuickRedirect, true, "43176ddd01c53c4b445bd55f0381dbf7", new Class[]{Context.class, Class.class, Integer.TYPE}, Void.TYPE);
        } else {
            V2SdkDelegate.getInstance().execCustomLogin(context, targetClass, flag);
        }
    }

    @MainThread
    public static void execLogin(Context context, Class<? extends FragmentActivity> targetClass) {
        if (PatchProxy.isSupport(new Object[]{context, targetClass}, null, changeQuickRedirect, true, "fcf8577c118dae17739539ca99764d8b", 4611686018427387904L, new Class[]{Context.class, Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, targetClass}, null, changeQuickRedirect, true, "fcf8577c118dae17739539ca99764d8b", new Class[]{Context.class, Class.class}, Void.TYPE);
            return;
        }
        // A null context is reported here as an unchecked RuntimeException, so callers need no
        // throws clause, unlike with execCustomLogin.
        if (context == null) {
            throw new RuntimeException(" context cannot be null.");
        }
        Intent intent = new Intent(context, targetClass);
        // NEW_TASK lets a non-activity context such as the application start the screen.
        // CLEAR_TASK, which only takes effect together with NEW_TASK, removes the activities
        // already in that task, so Back does not lead to screens opened before login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
