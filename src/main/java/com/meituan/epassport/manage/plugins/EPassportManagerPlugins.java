/*
 * Keeps one replaceable callback object for each of six account-management actions: forgot account
 * or password, modify account, modify name, modify password, bind phone and account add. Each
 * action has a register method that stores a caller's object, an unregister method that clears it,
 * and a getter that creates and stores a default instance when the slot is empty. All slots live
 * in static AtomicReference fields shared by every caller in the process. Every method first asks
 * PatchProxy whether to take over the call; when it does, the method's own body is skipped.
 */
package com.meituan.epassport.manage.plugins;

import com.meituan.epassport.manage.plugins.callbacks.EPassportAccountAddHook;
import com.meituan.epassport.manage.plugins.callbacks.EPassportBindPhoneHook;
import com.meituan.epassport.manage.plugins.callbacks.EPassportModifyAccountHook;
import com.meituan.epassport.manage.plugins.callbacks.EPassportModifyNameHook;
import com.meituan.epassport.manage.plugins.callbacks.EPassportModifyPasswordHook;
import com.meituan.epassport.manage.plugins.callbacks.EpassportForgotHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicReference;

public class EPassportManagerPlugins {

    /**
     * Public and non-final, so it can be assigned from outside this class; each method copies it
     * into a local once and passes that copy to both PatchProxy calls, so the check and the
     * dispatch see the same value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One slot per hook type; AtomicReference lets the getters install a default with
     * compareAndSet, so concurrent callers can't both store an instance.
     */
    private static final AtomicReference<EpassportForgotHook> ePassportForgotHook = new AtomicReference<>();
    private static final AtomicReference<EPassportModifyAccountHook> ePassportModifyAccountHook = new AtomicReference<>();
    private static final AtomicReference<EPassportModifyNameHook> ePassportModifyNameHook = new AtomicReference<>();
    private static final AtomicReference<EPassportModifyPasswordHook> ePassportModifyPasswordHook = new AtomicReference<>();
    private static final AtomicReference<EPassportBindPhoneHook> ePassportBindPhoneHook = new AtomicReference<>();
    private static final AtomicReference<EPassportAccountAddHook> ePassportAccountAddHook = new AtomicReference<>();

    /**
     * 注册忘记账号&密码Hook
     */
    public static void registerEPassportForgotHook(EpassportForgotHook forgotHook) {
        // The arguments are packed in call order so PatchProxy can forward them if it takes over;
        // null stands for the missing receiver because the method is static.
        Object[] os = {forgotHook};
        ChangeQuickRedirect changeQuickRedirect = EPassportManagerPlugins.changeQuickRedirect;
        // When isSupport returns true, the call goes to accessDispatch and the return below skips
        // the store, so the slot stays unchanged.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "dabbbf31c1aee80200a864257c956b83",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "dabbbf31c1aee80200a864257c956b83");
            return;
        }
        // Replaces whatever was stored before without a null check; registering null empties the
        // slot the same way unregistering does.
        ePassportForgotHook.set(forgotHook);
    }

    /**
     * 反注册忘记账号&密码Hook
     */
    public static void unregisterEPassportForgotHook() {
        // An empty array because there are no arguments to forward.
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportManagerPlugins.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "fad57fed82c5dbe51bc082f9c30d358e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "fad57fed82c5dbe51bc082f9c30d358e");
            return;
        }
        // After this, the next getEPassportForgotHook call finds the slot empty and installs a
        // fresh default rather than returning null.
        ePassportForgotHook.set(null);
    }


    public static EpassportForgotHook getEPassportForgotHook() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportManagerPlugins.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "923e515d9c185df9ba48798a564087cf",
                4611686018427387904L)) {
            // The dispatched result is cast to the hook type, so whatever accessDispatch returns
            // must be an EpassportForgotHook or null.
            return (EpassportForgotHook) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "923e515d9c185df9ba48798a564087cf");
        }
        // The null check avoids building a default on every call once a hook is stored.
        if (ePassportForgotHook.get() == null) {
            // If two threads both see null here, both build an instance, but only the first
            // compareAndSet stores its own; the other instance is dropped.
            ePassportForgotHook.compareAndSet(null, new EpassportForgotHook());
        }
        // Reads the slot again instead of returning the local new instance, so a thread that lost
        // the race still gets the stored hook.
        return ePassportForgotHook.get();
    }

    /**
     * 注册修改账号Hook
     */
    public static void registerEPassportModifyAccountHook(EPassportModifyAccountHook modifyAccountHook) {
        Object[] os = {modifyAccountHook};
        ChangeQuickRedirect changeQuickRedirect = EPassportManagerPlugins.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "08ae2a2b968ce7a7e81b6e1e223099af",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "08ae2a2b968ce7a7e81b6e1e223099af");
            return;
        }
        // Overwrites any earlier account hook, including a default the getter installed.
        ePassportModifyAccountHook.set(modifyAccountHook);
    }

    /**
     * 反注册修改账号Hook
     */
    public static void unregisterEPassportModifyAccountHook() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportManagerPlugins.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "fd472a43ecfe74ecb153b025ee69971a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "fd472a43ecfe74ecb153b025ee69971a");
            return;
        }
        // Clears the slot, so the getter's next call creates a new default
        // EPassportModifyAccountHook.
        ePassportModifyAccountHook.set(null);
    }


    public static EPassportModifyAccountHook getEPassportModifyAccountHook() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportManagerPlugins.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "3a36b199da4ad225867655f23df38711",
                4611686018427387904L)) {
            return (EPassportModifyAccountHook) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "3a36b199da4ad225867655f23df38711");
        }
        // Same lazy default as the forgot hook: create only when the slot is empty.
        if (ePassportModifyAccountHook.get() == null) {
            // compareAndSet stores the new instance only if the slot is still null, so an object
            // registered meanwhile is kept.
            ePassportModifyAccountHook.compareAndSet(null, new EPassportModifyAccountHook());
        }
        return ePassportModifyAccountHook.get();
    }

    /**
     * 注册修改昵称Hook
     */
    public static void registerEPassportModifyNameHook(EPassportModifyNameHook modifyNameHook) {
        Object[] os = {modifyNameHook};
        ChangeQuickRedirect changeQuickRedirect = EPassportManagerPlugins.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "a1f6ffc40b02f900a9bd1ed5ab190d46",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "a1f6ffc40b02f900a9bd1ed5ab190d46");
            return;
        }
        // A null argument empties the slot, and getEPassportModifyNameHook then falls back to a
        // default.
        ePassportModifyNameHook.set(modifyNameHook);
    }

    /**
     * 反注册修改昵称Hook
     */
    public static void unRegisterEPassportModifyNameHook() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportManagerPlugins.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "551e67e9f70ae88044b40e339df7c061",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "551e67e9f70ae88044b40e339df7c061");
            return;
        }
        // Clears the slot; the method name uses "unRegister", unlike the other five unregister
        // methods.
        ePassportModifyNameHook.set(null);
    }


    public static EPassportModifyNameHook getEPassportModifyNameHook() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportManagerPlugins.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "f38e7e44f9569405d9871995c948a83e",
                4611686018427387904L)) {
            return (EPassportModifyNameHook) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "f38e7e44f9569405d9871995c948a83e");
        }
        // The slot is only read and set here, never locked, so a register call may land between
        // this check and the compareAndSet below.
        if (ePassportModifyNameHook.get() == null) {
            // If a hook was registered after the check above, compareAndSet fails and that
            // registered hook is kept.
            ePassportModifyNameHook.compareAndSet(null, new EPassportModifyNameHook());
        }
        return ePassportModifyNameHook.get();
    }

    /**
     * 注册修改密码Hook
     */
    public static void registerEPassportModifyPasswordHook(EPassportModifyPasswordHook modifyPasswordHook) {
        Object[] os = {modifyPasswordHook};
        ChangeQuickRedirect changeQuickRedirect = EPassportManagerPlugins.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "68067a74151dc6d0e05866f4950cf752",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "68067a74151dc6d0e05866f4950cf752");
            return;
        }
        // Each call replaces the stored password hook outright; registrations don't stack.
        ePassportModifyPasswordHook.set(modifyPasswordHook);
    }


    /**
     * 反注册修改密码Hook
     */
    public static void unregisterEPassportModifyPasswordHook() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportManagerPlugins.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "0596952265d8db8d223335812b828875",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "0596952265d8db8d223335812b828875");
            return;
        }
        // Clearing means the next getter call creates a new default instead of reusing the earlier
        // object.
        ePassportModifyPasswordHook.set(null);
    }

    /**
     * 获取默认修改密码Hook
     */
    public static EPassportModifyPasswordHook getEPassportModifyPasswordHook() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportManagerPlugins.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "661dece15953553bd7daa6400d8eba08",
                4611686018427387904L)) {
            return (EPassportModifyPasswordHook) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "661dece15953553bd7daa6400d8eba08");
        }
        // On the first call, or after unregistering, the slot is null, so a default
        // EPassportModifyPasswordHook is created.
        if (ePassportModifyPasswordHook.get() == null) {
            ePassportModifyPasswordHook.compareAndSet(null, new EPassportModifyPasswordHook());
        }
        return ePassportModifyPasswordHook.get();
    }


    /**
     * 注册绑定手机Hook
     */
    public static void registerEPassportBindPhoneHook(EPassportBindPhoneHook bindPhoneHook) {
        Object[] os = {bindPhoneHook};
        ChangeQuickRedirect changeQuickRedirect = EPassportManagerPlugins.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "4167facad5aa6c4fc425a43d57d3c79b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "4167facad5aa6c4fc425a43d57d3c79b");
            return;
        }
        // Stores the caller's bind-phone hook as given; the same object is returned by later
        // getter calls until it is replaced or cleared.
        ePassportBindPhoneHook.set(bindPhoneHook);
    }


    /**
     * 反注册绑定手机Hook
     */
    public static void unregisterEPassportBindPhoneHook() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportManagerPlugins.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "b21185fb3cae059d27bef5adeaa00f32",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "b21185fb3cae059d27bef5adeaa00f32");
            return;
        }
        // Sets the slot to null; the getter then builds a default on demand.
        ePassportBindPhoneHook.set(null);
    }

    /**
     * 获取默认绑定手机Hook
     */
    public static EPassportBindPhoneHook getEPassportBindPhoneHook() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportManagerPlugins.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "a91adca2d70f2097f83f73a554b37ad5",
                4611686018427387904L)) {
            return (EPassportBindPhoneHook) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "a91adca2d70f2097f83f73a554b37ad5");
        }
        // Lazy default again; the constructor runs only when no bind-phone hook is stored.
        if (ePassportBindPhoneHook.get() == null) {
            ePassportBindPhoneHook.compareAndSet(null, new EPassportBindPhoneHook());
        }
        return ePassportBindPhoneHook.get();
    }

    /**
     * 注册账号添加Hook
     */
    public static void registerEPassportAccountAddHook(EPassportAccountAddHook hook) {
        Object[] os = {hook};
        ChangeQuickRedirect changeQuickRedirect = EPassportManagerPlugins.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "27bb6e79c7dafca88ce798c6f7a3b073",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "27bb6e79c7dafca88ce798c6f7a3b073");
            return;
        }
        // Like the other register methods, a null hook empties the slot.
        ePassportAccountAddHook.set(hook);
    }


    /**
     * 反注册账号添加Hook
     */
    public static void unregisterEPassportAccountAddHook() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportManagerPlugins.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "1273657ce88c1489c737c40ec851bdf5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "1273657ce88c1489c737c40ec851bdf5");
            return;
        }
        // Clearing the slot makes the next getEPassportAccountAddHook call create a default hook.
        ePassportAccountAddHook.set(null);
    }

    /**
     * 获取账号添加Hook
     */
    public static EPassportAccountAddHook getEPassportAccountAddHook() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = EPassportManagerPlugins.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "8088f4b1aa047869b13b61fff8883ced",
                4611686018427387904L)) {
            return (EPassportAccountAddHook) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "8088f4b1aa047869b13b61fff8883ced");
        }
        // Same pattern as the other getters: the constructor is called only on an empty slot.
        if (ePassportAccountAddHook.get() == null) {
            ePassportAccountAddHook.compareAndSet(null, new EPassportAccountAddHook());
        }
        // Returns whatever the slot holds after the compareAndSet, which is either the registered
        // hook or the first default stored.
        return ePassportAccountAddHook.get();
    }


}
