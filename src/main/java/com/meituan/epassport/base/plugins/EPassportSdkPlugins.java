/*
 * Holds process-wide login and sign-up hooks in two static AtomicReferences, each written by a
 * register/unregister pair and read by a getter. The getters never return null: when nothing is
 * registered they install a plain base hook whose every method returns false, so callers can
 * invoke hook methods without null checks. Every method first asks PatchProxy whether a
 * replacement is installed and, if so, hands the call to it and skips its own body.
 */
package com.meituan.epassport.base.plugins;

import com.meituan.epassport.base.plugins.callbacks.EPassportLoginHook;
import com.meituan.epassport.base.plugins.callbacks.EPassportSignUpHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicReference;

public class EPassportSdkPlugins {
    /**
     * Read by every PatchProxy.isSupport check in this class to decide whether a method body is
     * replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static AtomicReference<EPassportLoginHook> ePassportLoginHook = new AtomicReference<>();
    private static AtomicReference<EPassportSignUpHook> ePassportSignUpHook = new AtomicReference<>();

    public static void registerEPassportLoginHook(EPassportLoginHook eHook){
        if (PatchProxy.isSupport(new Object[]{eHook}, null, changeQuickRedirect, true, "2b5c8b455d0a4d6f48c1cd5284c282b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eHook}, null, changeQuickRedirect, true, "2b5c8b455d0a4d6f48c1cd5284c282b5");
            return;
        }
        // Passing null here has the same effect as unregistering: the next get installs a fresh
        // default hook.
        ePassportLoginHook.set(eHook);
    }

    public static void unRegisterEPassportLoginHook(){
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "8fb006b56c247d144d7728bffe57c930", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "8fb006b56c247d144d7728bffe57c930");
            return;
        }
        // After this, the next getEPassportLoginHook call creates a new default hook instead of
        // reusing an earlier one.
        ePassportLoginHook.set(null);
    }

    /**
     * 获取EPassportLoginHook。如果未注册，则会返回一个fake EPassportLoginHook
     */
    public static EPassportLoginHook getEPassportLoginHook(){
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "9fc9fce0955ea01b54df09924292bbf0", 4611686018427387904L)) {
            return (EPassportLoginHook) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "9fc9fce0955ea01b54df09924292bbf0");
        }
        if (ePassportLoginHook.get() == null) {
            // compareAndSet instead of set, so if two threads race here only one default is stored
            // and both then read the same instance; a hook registered between the null check and
            // this call is also kept.
            ePassportLoginHook.compareAndSet(null, new EPassportLoginHook());
        }
        return ePassportLoginHook.get();
    }

    public static void registerEPassportSignUpHook(EPassportSignUpHook eHook){
        if (PatchProxy.isSupport(new Object[]{eHook}, null, changeQuickRedirect, true, "3626b2752c15b76db4bc1a923b5926da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eHook}, null, changeQuickRedirect, true, "3626b2752c15b76db4bc1a923b5926da");
            return;
        }
        ePassportSignUpHook.set(eHook);
    }

    public static void unregisterEPassportSignUpHook(){
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "b806978079e706d4601dd7e526bebe92", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "b806978079e706d4601dd7e526bebe92");
            return;
        }
        ePassportSignUpHook.set(null);
    }

    public static EPassportSignUpHook getEPassportSignUpHook(){
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "df1b994a518f3b2b4c5a36534572365e", 4611686018427387904L)) {
            return (EPassportSignUpHook) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "df1b994a518f3b2b4c5a36534572365e");
        }
        if (ePassportSignUpHook.get() == null) {
            // Same lazy default as the login getter, using the base sign-up hook.
            ePassportSignUpHook.compareAndSet(null, new EPassportSignUpHook());
        }
        return ePassportSignUpHook.get();
    }

}
