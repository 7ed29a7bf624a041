/*
 * Keeps one process-wide set of replaceable callback objects for account login, sign-up,
 * verification and account-editing flows, each held in its own AtomicReference. Callers register
 * an implementation through a register method and read it back through the matching getter; a
 * getter called on an empty slot installs and returns a freshly built default instead of null.
 * Slots follow three rules: the account-login slot overwrites on register, the other five
 * first-generation slots keep only the first registration until unregistered, and the seven V2
 * slots overwrite and have no unregister method. Every method, the constructor and the static
 * initializer included, first asks PatchProxy whether the call is redirected through
 * changeQuickRedirect, and if so hands the work to PatchProxy.accessDispatch instead of running
 * its own body.
 */
package com.meituan.epassport.plugins.callbacks;

import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Singleton registry whose slots are all AtomicReference fields, so register, unregister and get
 * can run from different threads without a lock; each slot is read and written on its own, with no
 * ordering between slots.
 */
public final class EpassportPlugins {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class; whatever it
     * holds decides, per call, whether the local body runs or the dispatched result is used
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built once by the static initializer and returned by getInstance; the public constructor can
     * still create separate instances whose slots are not shared with this one.
     */
    private static EpassportPlugins INSTANCE;
    private String TAG;
    /**
     * First-generation hook slots; every one starts empty and is filled either by its register
     * method or by the default that its getter creates on first read.
     */
    private AtomicReference<EpassportAccountLoginHook> epassportLoginHook;
    private AtomicReference<EpassportAccountAddHook> epassportAccountaddHook;
    private AtomicReference<EpassportSignUpHook> epassportSignUpHook;
    private AtomicReference<EpassportVerifyUserHook> epassportVerifyAccountHook;
    private AtomicReference<EpassportMobileLoginHook> epassportMobileLoginHook;
    private AtomicReference<EpassportMobileSignUpHook> epassportMobileSignUpHook;

    /**
     * Second-generation hook slots; register always overwrites, so the last caller wins, and
     * clearing is only possible by registering null, after which the next getter call installs a
     * new default.
     */
    private AtomicReference<EPassportLoginHookV2> mEPassportLoginHookV2;
    private AtomicReference<EPassportRegisterHookV2> mEPassportRegisterHookV2;
    private AtomicReference<EPassportSubAccRegisterHookV2> mEPassportSubAccRegisterHookV2;
    private AtomicReference<EPassportSubAccModifyHookV2> mEPassportSubAccModifyHookV2;
    private AtomicReference<EPassportWaiMaiVerifyHookV2> mEPassportWaiMaiVerifyHookV2;
    private AtomicReference<EPassportModifyPasswordHookV2> mEPassportModifyPasswordHookV2;
    private AtomicReference<EPassportModifyAccountHookV2> mEPassportModifyAccountHookV2;

    /**
     * Creates all thirteen empty slots; each getter relies on its slot object existing, since it
     * calls get and compareAndSet on it directly.
     */
    public EpassportPlugins() {
        // When the call is redirected, the early return skips every field assignment below, so the
        // slot objects are created only on the non-redirected path.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e7eadb03e4f6f8f21b7c399d6baa451f", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e7eadb03e4f6f8f21b7c399d6baa451f", new Class[0], Void.TYPE);
            return;
        }
        this.TAG = "EpassportPlugins";
        this.epassportLoginHook = new AtomicReference<>();
        this.epassportAccountaddHook = new AtomicReference<>();
        this.epassportSignUpHook = new AtomicReference<>();
        this.epassportVerifyAccountHook = new AtomicReference<>();
        this.epassportMobileLoginHook = new AtomicReference<>();
        this.epassportMobileSignUpHook = new AtomicReference<>();
        this.mEPassportLoginHookV2 = new AtomicReference<>();
        this.mEPassportRegisterHookV2 = new AtomicReference<>();
        this.mEPassportSubAccRegisterHookV2 = new AtomicReference<>();
        this.mEPassportSubAccModifyHookV2 = new AtomicReference<>();
        this.mEPassportWaiMaiVerifyHookV2 = new AtomicReference<>();
        this.mEPassportModifyPasswordHookV2 = new AtomicReference<>();
        this.mEPassportModifyAccountHookV2 = new AtomicReference<>();
    }

    static {
        // Builds the shared INSTANCE at class load unless the static initializer is redirected, in
        // which case INSTANCE is not assigned here.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "08a5166d5a6b28a7c497c5318a133a40", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "08a5166d5a6b28a7c497c5318a133a40", new Class[0], Void.TYPE);
        } else {
            INSTANCE = new EpassportPlugins();
        }
    }

    /**
     * Returns the dispatched object when the call is redirected, otherwise the INSTANCE built
     * during class loading; it never creates an instance on demand.
     */
    public static EpassportPlugins getInstance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b80b79716dce2c8da9727375b3032510", 4611686018427387904L, new Class[0], EpassportPlugins.class) ? (EpassportPlugins) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b80b79716dce2c8da9727375b3032510", new Class[0], EpassportPlugins.class) : INSTANCE;
    }

    /**
     * Unlike the other first-generation register methods, this one uses set, so a second
     * registration silently replaces the first; passing null empties the slot just as
     * unregisterEpassportLoginHook does.
     */
    public final void registerEpassportLoginHook(EpassportAccountLoginHook epassportAccountLoginHook) {
        if (PatchProxy.isSupport(new Object[]{epassportAccountLoginHook}, this, changeQuickRedirect, false, "52cd44e5cdd52f2e5535082c29e7cc8f", 4611686018427387904L, new Class[]{EpassportAccountLoginHook.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{epassportAccountLoginHook}, this, changeQuickRedirect, false, "52cd44e5cdd52f2e5535082c29e7cc8f", new Class[]{EpassportAccountLoginHook.class}, Void.TYPE);
        } else {
            this.epassportLoginHook.set(epassportAccountLoginHook);
        }
    }

    /**
     * Empties the login slot; the next getEpassportAccountLoginHook call then installs a
     * DefaultLoginHook instead of returning null.
     */
    public final void unregisterEpassportLoginHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb98ba366ed4becaf438922f8df58ec6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb98ba366ed4becaf438922f8df58ec6", new Class[0], Void.TYPE);
        } else {
            this.epassportLoginHook.set(null);
        }
    }

    /**
     * Lazily fills an empty slot with a DefaultLoginHook, the only default here whose class
     * differs from the slot's declared type, then reads the slot again so the caller sees
     * whichever value is stored.
     */
    public final EpassportAccountLoginHook getEpassportAccountLoginHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8da6bd848e1c6331a74cd87cf1e276d3", 4611686018427387904L, new Class[0], EpassportAccountLoginHook.class)) {
            return (EpassportAccountLoginHook) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8da6bd848e1c6331a74cd87cf1e276d3", new Class[0], EpassportAccountLoginHook.class);
        }
        // The compareAndSet below only succeeds if the slot is still null, so if two threads race
        // here, only one default is stored and both return that same object from the final get.
        if (this.epassportLoginHook.get() == null) {
            this.epassportLoginHook.compareAndSet(null, new DefaultLoginHook());
        }
        return this.epassportLoginHook.get();
    }

    /**
     * First registration wins: compareAndSet stores the hook only when the slot is empty. For
     * example, registering A and then B leaves A in place and logs a debug line, until
     * unregisterEpassportAccountaddHook clears the slot and allows a new registration.
     */
    public final void registerEpassportAccountaddHook(EpassportAccountAddHook epassportAccountAddHook) {
        if (PatchProxy.isSupport(new Object[]{epassportAccountAddHook}, this, changeQuickRedirect, false, "4e0bca8dd0fbad3a17fcbd9e8eda73f5", 4611686018427387904L, new Class[]{EpassportAccountAddHook.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{epassportAccountAddHook}, this, changeQuickRedirect, false, "4e0bca8dd0fbad3a17fcbd9e8eda73f5", new Class[]{EpassportAccountAddHook.class}, Void.TYPE);
        } else if (!this.epassportAccountaddHook.compareAndSet(null, epassportAccountAddHook)) {
            // Reached only when the slot already held a hook; the log line includes the hook that
            // stays registered, and the rejected one is dropped without an error to the caller.
            EpassportPrint.d("EpassportPlugins", "\u91cd\u590d\u6ce8\u518c" + this.epassportAccountaddHook.get());
        }
    }

    /**
     * Clears the slot so that a later register call can succeed; without this, every registration
     * after the first is refused.
     */
    public final void unregisterEpassportAccountaddHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "13ead74174054c145c244a724a2e08e3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "13ead74174054c145c244a724a2e08e3", new Class[0], Void.TYPE);
        } else {
            this.epassportAccountaddHook.set(null);
        }
    }

    /**
     * Returns the registered hook, or a plain EpassportAccountAddHook created and stored on first
     * read when nothing was registered.
     */
    public final EpassportAccountAddHook getEpassportAccountaddHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "22398bb720ad5d383222a22575331b27", 4611686018427387904L, new Class[0], EpassportAccountAddHook.class)) {
            return (EpassportAccountAddHook) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "22398bb720ad5d383222a22575331b27", new Class[0], EpassportAccountAddHook.class);
        }
        // A getter call on an empty slot stores its default, so a register call made afterwards
        // fails its compareAndSet and logs unless the slot is unregistered first.
        if (this.epassportAccountaddHook.get() == null) {
            this.epassportAccountaddHook.compareAndSet(null, new EpassportAccountAddHook());
        }
        return this.epassportAccountaddHook.get();
    }

    /**
     * Same first-wins rule as the account-add hook. Registering null on an empty slot succeeds but
     * leaves it empty; registering null on a filled slot fails the compareAndSet and only logs.
     */
    public final void registerEpassportSignUpHook(EpassportSignUpHook hook) {
        if (PatchProxy.isSupport(new Object[]{hook}, this, changeQuickRedirect, false, "d9c529db94f828a316702eab3be8341f", 4611686018427387904L, new Class[]{EpassportSignUpHook.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hook}, this, changeQuickRedirect, false, "d9c529db94f828a316702eab3be8341f", new Class[]{EpassportSignUpHook.class}, Void.TYPE);
        } else if (!this.epassportSignUpHook.compareAndSet(null, hook)) {
            // Logs the hook currently held by the slot, which is the one that remains in effect
            // after this call.
            EpassportPrint.d("EpassportPlugins", "\u91cd\u590d\u6ce8\u518c" + this.epassportSignUpHook.get());
        }
    }

    /**
     * Sets the sign-up slot back to null, which both re-enables registration and makes the next
     * getter call build a default.
     */
    public final void unregisterEpassportSignUpHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cf7fdb77c012afff4e548622f8546aa9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cf7fdb77c012afff4e548622f8546aa9", new Class[0], Void.TYPE);
        } else {
            this.epassportSignUpHook.set(null);
        }
    }

    /**
     * Falls back to a new EpassportSignUpHook when empty; once that default is stored it blocks
     * later registrations the same way a registered hook does.
     */
    public final EpassportSignUpHook getEpassportSignUpHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf4219c15b1e0e91da0e166aeed276b3", 4611686018427387904L, new Class[0], EpassportSignUpHook.class)) {
            return (EpassportSignUpHook) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf4219c15b1e0e91da0e166aeed276b3", new Class[0], EpassportSignUpHook.class);
        }
        // The getter order matters: check, then compareAndSet, then a fresh get, so the value
        // returned is the one the slot actually holds after any competing write.
        if (this.epassportSignUpHook.get() == null) {
            this.epassportSignUpHook.compareAndSet(null, new EpassportSignUpHook());
        }
        return this.epassportSignUpHook.get();
    }

    /**
     * First-wins registration into the verify slot; note that the slot field is named
     * epassportVerifyAccountHook while its type and these method names use VerifyUser.
     */
    public final void registerEpassportVerifyUserHook(EpassportVerifyUserHook epassportVerifyUserHook) {
        if (PatchProxy.isSupport(new Object[]{epassportVerifyUserHook}, this, changeQuickRedirect, false, "b6dd4b4e37984544644929d20f5880c0", 4611686018427387904L, new Class[]{EpassportVerifyUserHook.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{epassportVerifyUserHook}, this, changeQuickRedirect, false, "b6dd4b4e37984544644929d20f5880c0", new Class[]{EpassportVerifyUserHook.class}, Void.TYPE);
        } else if (!this.epassportVerifyAccountHook.compareAndSet(null, epassportVerifyUserHook)) {
            // A failed compareAndSet means the slot was already filled, either by an earlier
            // register or by a getter's default, so the new hook is discarded.
            EpassportPrint.d("EpassportPlugins", "\u91cd\u590d\u6ce8\u518c" + this.epassportVerifyAccountHook.get());
        }
    }

    /**
     * Clears the verify slot so a new hook can be registered.
     */
    public final void unregisterEpassportVerifyUserHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23ec1838280757dcf8c52ed22a632bec", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23ec1838280757dcf8c52ed22a632bec", new Class[0], Void.TYPE);
        } else {
            this.epassportVerifyAccountHook.set(null);
        }
    }

    /**
     * Returns the stored verify hook, creating a default EpassportVerifyUserHook on the first read
     * of an empty slot.
     */
    public final EpassportVerifyUserHook getEpassportVerifyUserHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc1c32b3298df22e205a323fec3768d2", 4611686018427387904L, new Class[0], EpassportVerifyUserHook.class)) {
            return (EpassportVerifyUserHook) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc1c32b3298df22e205a323fec3768d2", new Class[0], EpassportVerifyUserHook.class);
        }
        if (this.epassportVerifyAccountHook.get() == null) {
            this.epassportVerifyAccountHook.compareAndSet(null, new EpassportVerifyUserHook());
        }
        return this.epassportVerifyAccountHook.get();
    }

    /**
     * First registration wins for the mobile-login slot; a later one is refused and logged until
     * the slot is unregistered.
     */
    public final void registerEpassportMobileLoginHook(EpassportMobileLoginHook hook) {
        if (PatchProxy.isSupport(new Object[]{hook}, this, changeQuickRedirect, false, "05f2c4d5e0ee4f277c81e28681cfc1f9", 4611686018427387904L, new Class[]{EpassportMobileLoginHook.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hook}, this, changeQuickRedirect, false, "05f2c4d5e0ee4f277c81e28681cfc1f9", new Class[]{EpassportMobileLoginHook.class}, Void.TYPE);
        } else if (!this.epassportMobileLoginHook.compareAndSet(null, hook)) {
            // This message appends the AtomicReference itself rather than the value from get, so
            // the logged text is whatever its toString produces for the held hook.
            EpassportPrint.d("EpassportPlugins", "\u91cd\u590d\u6ce8\u518c" + this.epassportMobileLoginHook);
        }
    }

    /**
     * Empties the mobile-login slot; the getter will then supply a default again.
     */
    public final void unregisterEpassportMobileLoginHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a0771ce6717fe55e30959eb712fbaba5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a0771ce6717fe55e30959eb712fbaba5", new Class[0], Void.TYPE);
        } else {
            this.epassportMobileLoginHook.set(null);
        }
    }

    /**
     * Lazily installs a default EpassportMobileLoginHook when the slot is empty and returns the
     * slot's current content.
     */
    public final EpassportMobileLoginHook getEpassportMobileLoginHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8d8261a314700750fdb8f89b24b6cec7", 4611686018427387904L, new Class[0], EpassportMobileLoginHook.class)) {
            return (EpassportMobileLoginHook) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8d8261a314700750fdb8f89b24b6cec7", new Class[0], EpassportMobileLoginHook.class);
        }
        if (this.epassportMobileLoginHook.get() == null) {
            this.epassportMobileLoginHook.compareAndSet(null, new EpassportMobileLoginHook());
        }
        return this.epassportMobileLoginHook.get();
    }

    /**
     * First-wins registration for the mobile sign-up slot, refusing any hook while one is stored.
     */
    public final void registerEpassportMobileSignUpHook(EpassportMobileSignUpHook hook) {
        if (PatchProxy.isSupport(new Object[]{hook}, this, changeQuickRedirect, false, "59cd2f47ead09a8e76c5cc3acb0ec019", 4611686018427387904L, new Class[]{EpassportMobileSignUpHook.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hook}, this, changeQuickRedirect, false, "59cd2f47ead09a8e76c5cc3acb0ec019", new Class[]{EpassportMobileSignUpHook.class}, Void.TYPE);
        } else if (!this.epassportMobileSignUpHook.compareAndSet(null, hook)) {
            // As with the mobile-login method, the AtomicReference itself is appended to the debug
            // message.
            EpassportPrint.d("EpassportPlugins", "\u91cd\u590d\u6ce8\u518c" + this.epassportMobileSignUpHook);
        }
    }

    /**
     * Resets the mobile sign-up slot so the next registration or getter default can take its
     * place.
     */
    public final void unregisterEpassportMobileSignUpHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36dde1a0ca60f5ca46a840946b84832c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36dde1a0ca60f5ca46a840946b84832c", new Class[0], Void.TYPE);
        } else {
            this.epassportMobileSignUpHook.set(null);
        }
    }

    /**
     * Returns the registered mobile sign-up hook, or a default created and stored by the
     * compareAndSet below if the slot was empty.
     */
    public final EpassportMobileSignUpHook getEpassportMobileSignUpHook() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "242f835406b93f8785cf6fe95d0288f5", 4611686018427387904L, new Class[0], EpassportMobileSignUpHook.class)) {
            return (EpassportMobileSignUpHook) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "242f835406b93f8785cf6fe95d0288f5", new Class[0], EpassportMobileSignUpHook.class);
        }
        if (this.epassportMobileSignUpHook.get() == null) {
            this.epassportMobileSignUpHook.compareAndSet(null, new EpassportMobileSignUpHook());
        }
        return this.epassportMobileSignUpHook.get();
    }

    /**
     * Overwrites the V2 login slot unconditionally; there is no refusal or log on a repeated call,
     * so the most recent registration is the one the getter returns.
     */
    public final void registerEPassportLoginHookV2(EPassportLoginHookV2 mEPassportLoginHookV2) {
        if (PatchProxy.isSupport(new Object[]{mEPassportLoginHookV2}, this, changeQuickRedirect, false, "4c2ecc9c579d2f891b4bcaee5c9a2ad0", 4611686018427387904L, new Class[]{EPassportLoginHookV2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mEPassportLoginHookV2}, this, changeQuickRedirect, false, "4c2ecc9c579d2f891b4bcaee5c9a2ad0", new Class[]{EPassportLoginHookV2.class}, Void.TYPE);
        } else {
            // Storing null here acts as the only way to reset this slot, after which
            // getEPassportLoginHookV2 builds a fresh default.
            this.mEPassportLoginHookV2.set(mEPassportLoginHookV2);
        }
    }

    /**
     * Returns the V2 login hook, filling an empty slot with a new EPassportLoginHookV2 first.
     */
    public final EPassportLoginHookV2 getEPassportLoginHookV2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0a2d856cb5f02cc0f22e1bf37f455f8", 4611686018427387904L, new Class[0], EPassportLoginHookV2.class)) {
            return (EPassportLoginHookV2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b0a2d856cb5f02cc0f22e1bf37f455f8", new Class[0], EPassportLoginHookV2.class);
        }
        // A default created here can still be replaced later, because V2 register methods use set
        // rather than compareAndSet.
        if (this.mEPassportLoginHookV2.get() == null) {
            this.mEPassportLoginHookV2.compareAndSet(null, new EPassportLoginHookV2());
        }
        return this.mEPassportLoginHookV2.get();
    }

    /**
     * Replaces whatever V2 register hook is stored, including a default that a getter installed
     * earlier.
     */
    public final void registerEPassportRegisterHookV2(EPassportRegisterHookV2 mEPassportRegisterHookV2) {
        if (PatchProxy.isSupport(new Object[]{mEPassportRegisterHookV2}, this, changeQuickRedirect, false, "801e70d494bb79b156603e0dbe946004", 4611686018427387904L, new Class[]{EPassportRegisterHookV2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mEPassportRegisterHookV2}, this, changeQuickRedirect, false, "801e70d494bb79b156603e0dbe946004", new Class[]{EPassportRegisterHookV2.class}, Void.TYPE);
        } else {
            this.mEPassportRegisterHookV2.set(mEPassportRegisterHookV2);
        }
    }

    /**
     * Returns the stored V2 register hook, or creates and keeps a default EPassportRegisterHookV2
     * when the slot is empty.
     */
    public final EPassportRegisterHookV2 getEPassportRegisterHookV2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7cb610cb7fea4adc62f6d53bc34a367b", 4611686018427387904L, new Class[0], EPassportRegisterHookV2.class)) {
            return (EPassportRegisterHookV2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7cb610cb7fea4adc62f6d53bc34a367b", new Class[0], EPassportRegisterHookV2.class);
        }
        if (this.mEPassportRegisterHookV2.get() == null) {
            this.mEPassportRegisterHookV2.compareAndSet(null, new EPassportRegisterHookV2());
        }
        return this.mEPassportRegisterHookV2.get();
    }

    /**
     * Overwrites the V2 sub-account register slot; passing null clears it so the getter later
     * installs a default.
     */
    public final void registerEPassportSubAccRegisterHookV2(EPassportSubAccRegisterHookV2 mEPassportSubAccRegisterHookV2) {
        if (PatchProxy.isSupport(new Object[]{mEPassportSubAccRegisterHookV2}, this, changeQuickRedirect, false, "8f13e9ff82cbad376867713f0033fe89", 4611686018427387904L, new Class[]{EPassportSubAccRegisterHookV2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mEPassportSubAccRegisterHookV2}, this, changeQuickRedirect, false, "8f13e9ff82cbad376867713f0033fe89", new Class[]{EPassportSubAccRegisterHookV2.class}, Void.TYPE);
        } else {
            this.mEPassportSubAccRegisterHookV2.set(mEPassportSubAccRegisterHookV2);
        }
    }

    /**
     * Lazily stores a default EPassportSubAccRegisterHookV2 on an empty slot and returns the
     * slot's content.
     */
    public final EPassportSubAccRegisterHookV2 getEPassportSubAccRegisterHookV2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "58344d3f691977cd257da2d292e2b297", 4611686018427387904L, new Class[0], EPassportSubAccRegisterHookV2.class)) {
            return (EPassportSubAccRegisterHookV2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "58344d3f691977cd257da2d292e2b297", new Class[0], EPassportSubAccRegisterHookV2.class);
        }
        if (this.mEPassportSubAccRegisterHookV2.get() == null) {
            this.mEPassportSubAccRegisterHookV2.compareAndSet(null, new EPassportSubAccRegisterHookV2());
        }
        return this.mEPassportSubAccRegisterHookV2.get();
    }

    /**
     * Despite its modify prefix, this is the register method for the sub-account modify slot: it
     * overwrites the slot with the given hook, null included.
     */
    public final void modifyEPassportSubAccModifyHookV2(EPassportSubAccModifyHookV2 ePassportSubAccModifyHook) {
        if (PatchProxy.isSupport(new Object[]{ePassportSubAccModifyHook}, this, changeQuickRedirect, false, "23b1d27335b5366619dd35c4bbf348ea", 4611686018427387904L, new Class[]{EPassportSubAccModifyHookV2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ePassportSubAccModifyHook}, this, changeQuickRedirect, false, "23b1d27335b5366619dd35c4bbf348ea", new Class[]{EPassportSubAccModifyHookV2.class}, Void.TYPE);
        } else {
            this.mEPassportSubAccModifyHookV2.set(ePassportSubAccModifyHook);
        }
    }

    /**
     * Returns the sub-account modify hook, creating and storing a default instance when none is
     * held.
     */
    public final EPassportSubAccModifyHookV2 getEPassportSubAccModifyHookV2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ac4ddffdf36ef53cd3e03855739f9315", 4611686018427387904L, new Class[0], EPassportSubAccModifyHookV2.class)) {
            return (EPassportSubAccModifyHookV2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ac4ddffdf36ef53cd3e03855739f9315", new Class[0], EPassportSubAccModifyHookV2.class);
        }
        if (this.mEPassportSubAccModifyHookV2.get() == null) {
            this.mEPassportSubAccModifyHookV2.compareAndSet(null, new EPassportSubAccModifyHookV2());
        }
        return this.mEPassportSubAccModifyHookV2.get();
    }

    /**
     * Replaces the stored hook in the WaiMai verify slot with the argument; the last call wins.
     */
    public final void registerEPassportWaiMaiVerifyHookV2(EPassportWaiMaiVerifyHookV2 mEPassportWaiMaiVerifyHookV2) {
        if (PatchProxy.isSupport(new Object[]{mEPassportWaiMaiVerifyHookV2}, this, changeQuickRedirect, false, "702d7e1a2994afc6e449ce3aab8e313b", 4611686018427387904L, new Class[]{EPassportWaiMaiVerifyHookV2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mEPassportWaiMaiVerifyHookV2}, this, changeQuickRedirect, false, "702d7e1a2994afc6e449ce3aab8e313b", new Class[]{EPassportWaiMaiVerifyHookV2.class}, Void.TYPE);
        } else {
            this.mEPassportWaiMaiVerifyHookV2.set(mEPassportWaiMaiVerifyHookV2);
        }
    }

    /**
     * Returns the WaiMai verify hook, installing a default EPassportWaiMaiVerifyHookV2 on first
     * read of an empty slot.
     */
    public final EPassportWaiMaiVerifyHookV2 getEPassportWaiMaiVerifyHookV2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1743be0d5c9292f0d950cbfb208a8b79", 4611686018427387904L, new Class[0], EPassportWaiMaiVerifyHookV2.class)) {
            return (EPassportWaiMaiVerifyHookV2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1743be0d5c9292f0d950cbfb208a8b79", new Class[0], EPassportWaiMaiVerifyHookV2.class);
        }
        if (this.mEPassportWaiMaiVerifyHookV2.get() == null) {
            this.mEPassportWaiMaiVerifyHookV2.compareAndSet(null, new EPassportWaiMaiVerifyHookV2());
        }
        return this.mEPassportWaiMaiVerifyHookV2.get();
    }

    /**
     * Overwrites the password-change slot; a getter default stored earlier is replaced just as a
     * registered hook would be.
     */
    public final void registerEPassportModifyPasswordHookV2(EPassportModifyPasswordHookV2 mEPassportModifyPasswordHookV2) {
        if (PatchProxy.isSupport(new Object[]{mEPassportModifyPasswordHookV2}, this, changeQuickRedirect, false, "a2b7e3692364afed4bbbcb7db15c713e", 4611686018427387904L, new Class[]{EPassportModifyPasswordHookV2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mEPassportModifyPasswordHookV2}, this, changeQuickRedirect, false, "a2b7e3692364afed4bbbcb7db15c713e", new Class[]{EPassportModifyPasswordHookV2.class}, Void.TYPE);
        } else {
            this.mEPassportModifyPasswordHookV2.set(mEPassportModifyPasswordHookV2);
        }
    }

    /**
     * Returns the password-change hook, building and keeping a default when the slot is null.
     */
    public final EPassportModifyPasswordHookV2 getEPassportModifyPasswordHookV2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c82e6d7237ce94b0460050ba21b196d", 4611686018427387904L, new Class[0], EPassportModifyPasswordHookV2.class)) {
            return (EPassportModifyPasswordHookV2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c82e6d7237ce94b0460050ba21b196d", new Class[0], EPassportModifyPasswordHookV2.class);
        }
        if (this.mEPassportModifyPasswordHookV2.get() == null) {
            this.mEPassportModifyPasswordHookV2.compareAndSet(null, new EPassportModifyPasswordHookV2());
        }
        return this.mEPassportModifyPasswordHookV2.get();
    }

    /**
     * Overwrites the account-modify slot with the argument, which can be null to force a fresh
     * default on the next read.
     */
    public final void registerEPassportModifyAccountHookV2(EPassportModifyAccountHookV2 ePassportModifyAccountHookV2) {
        if (PatchProxy.isSupport(new Object[]{ePassportModifyAccountHookV2}, this, changeQuickRedirect, false, "199a0740328d780364af52d3a121eb50", 4611686018427387904L, new Class[]{EPassportModifyAccountHookV2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ePassportModifyAccountHookV2}, this, changeQuickRedirect, false, "199a0740328d780364af52d3a121eb50", new Class[]{EPassportModifyAccountHookV2.class}, Void.TYPE);
        } else {
            this.mEPassportModifyAccountHookV2.set(ePassportModifyAccountHookV2);
        }
    }

    /**
     * Returns the account-modify hook; like every getter here, the default it creates stays
     * stored, so later calls return the same instance until a register call replaces it.
     */
    public final EPassportModifyAccountHookV2 getEPassportModifyAccountHookV2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1832ce3e5a404a30d6c46b64f73094ac", 4611686018427387904L, new Class[0], EPassportModifyAccountHookV2.class)) {
            return (EPassportModifyAccountHookV2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1832ce3e5a404a30d6c46b64f73094ac", new Class[0], EPassportModifyAccountHookV2.class);
        }
        // The compareAndSet keeps an already stored hook in place if another thread filled the
        // slot between the null check and this call.
        if (this.mEPassportModifyAccountHookV2.get() == null) {
            this.mEPassportModifyAccountHookV2.compareAndSet(null, new EPassportModifyAccountHookV2());
        }
        // Reads the slot again rather than returning the default just built, so a hook stored
        // concurrently is the one returned.
        return this.mEPassportModifyAccountHookV2.get();
    }
}
