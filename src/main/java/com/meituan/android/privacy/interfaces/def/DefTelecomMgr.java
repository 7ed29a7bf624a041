/*
 * Wraps the platform TelecomManager behind the MtTelecomManager interface, covering phone
 * accounts, voicemail and line numbers, call state and the in-call screen. The constructor fetches
 * the telecom service once. Each method first asks PatchProxy whether to dispatch the call
 * elsewhere and, if not, forwards to the stored service. A missing service yields null for single
 * values, a new empty ArrayList for lists, false for checks and no action for showInCallScreen.
 * Platform exceptions during queries are not caught, and the API levels in the annotations are
 * never checked at run time.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import com.meituan.android.privacy.interfaces.MtTelecomManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DefTelecomMgr extends DefBaseMgr implements MtTelecomManager {

    /**
     * Static and shared by all instances. Every PatchProxy check in this class receives it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null when the context was null, the lookup threw, or the constructor took the PatchProxy
     * branch. Each method guards on it before use.
     */
    private TelecomManager manager;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DefTelecomMgr(Context context, String accessFrom) {
        super(context, accessFrom);
        Object[] objArr = {context, accessFrom};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When this branch is taken it replaces the whole body, so no telecom lookup happens on
        // that path.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c07fbb1422eded1c56ef425f3b038388", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c07fbb1422eded1c56ef425f3b038388");
        } else if (this.mContext != null) {
            // A failed lookup is swallowed and leaves manager null, so every later call returns
            // its fixed fallback.
            try {
                this.manager = (TelecomManager) this.mContext.getSystemService("telecom");
            } catch (Exception e) {
            }
        }
    }

    @Override
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = Build.VERSION_CODES.M)
    public PhoneAccountHandle getDefaultOutgoingPhoneAccount(String uriScheme) {
        // uriScheme goes to the platform unchanged. No scheme is assumed or defaulted here.
        Object[] objArr = {uriScheme};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ffb92a20ce739773a7fffb3a1cce5fa", 4611686018427387904L)) {
            return (PhoneAccountHandle) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ffb92a20ce739773a7fffb3a1cce5fa");
        }
        // Null means either no service or no default account for that scheme. The two cases are
        // not distinguished.
        return this.manager == null ? null : this.manager.getDefaultOutgoingPhoneAccount(uriScheme);
    }

    @Override
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = 29)
    @Nullable
    public PhoneAccountHandle getUserSelectedOutgoingPhoneAccount() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "dabc955e2c39cdd5bc61f51728cd0f36", 4611686018427387904L)) {
            return (PhoneAccountHandle) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "dabc955e2c39cdd5bc61f51728cd0f36");
        }
        // As with the default account, null covers both a missing service and no account chosen by
        // the user.
        return this.manager == null ? null : this.manager.getUserSelectedOutgoingPhoneAccount();
    }

    @Override
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = Build.VERSION_CODES.M)
    public List<PhoneAccountHandle> getCallCapablePhoneAccounts() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "ae634d27d04020a3bdee036d8e6a838d", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "ae634d27d04020a3bdee036d8e6a838d");
        }
        // A new empty list is built only for the missing service. A list from the platform is
        // returned directly, with no copy or null check.
        return this.manager == null ? new ArrayList() : this.manager.getCallCapablePhoneAccounts();
    }

    @Override
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = Build.VERSION_CODES.O)
    public List<PhoneAccountHandle> getSelfManagedPhoneAccounts() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "5d5fc974181d3c3069cd271934523a43", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "5d5fc974181d3c3069cd271934523a43");
        }
        // Same fallback as getCallCapablePhoneAccounts: an empty list only when no service was
        // found.
        return this.manager == null ? new ArrayList() : this.manager.getSelfManagedPhoneAccounts();
    }

    @Override
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = Build.VERSION_CODES.M)
    public boolean isVoiceMailNumber(PhoneAccountHandle phoneAccountHandle, String number) {
        // Both arguments are packed in declaration order, the order accessDispatch receives them
        // in.
        Object[] objArr = {phoneAccountHandle, number};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7e04b8ce4d2f9827fc440f3af6c39d02", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7e04b8ce4d2f9827fc440f3af6c39d02")).booleanValue();
        }
        // The null test must come first in the short-circuit, or the platform call would run on a
        // null manager. Example: with manager null, any handle and number give false without
        // touching the platform.
        if (this.manager == null || !this.manager.isVoiceMailNumber(phoneAccountHandle, number)) {
            return false;
        }
        return true;
    }

    @Override
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = Build.VERSION_CODES.M)
    public String getVoiceMailNumber(PhoneAccountHandle phoneAccountHandle) {
        Object[] objArr = {phoneAccountHandle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0563dff3c5e63f6a79839a836a1e11d4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0563dff3c5e63f6a79839a836a1e11d4");
        }
        // Returns null when there is no service, and otherwise the platform value unchanged, which
        // may itself be null.
        return this.manager == null ? null : this.manager.getVoiceMailNumber(phoneAccountHandle);
    }

    @Override
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = Build.VERSION_CODES.M)
    public String getLine1Number(PhoneAccountHandle phoneAccountHandle) {
        Object[] objArr = {phoneAccountHandle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f21065bcf8afe89168fdcf1e244c0b8e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f21065bcf8afe89168fdcf1e244c0b8e");
        }
        // The handle is passed as given, so the caller chooses which account's number is read.
        return this.manager == null ? null : this.manager.getLine1Number(phoneAccountHandle);
    }

    @Override
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean isInCall() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "52461e98c7d99bc203ba22f9e1f6bca3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "52461e98c7d99bc203ba22f9e1f6bca3")).booleanValue();
        }
        // false means either no ongoing call or no telecom service at all. Callers cannot tell
        // which.
        if (this.manager == null || !this.manager.isInCall()) {
            return false;
        }
        return true;
    }

    @Override
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean isInManagedCall() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "93ca7fc0a8abdf5d8566e55115195daf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "93ca7fc0a8abdf5d8566e55115195daf")).booleanValue();
        }
        // Follows the same pattern as isInCall but asks the platform only about managed calls. A
        // missing service again answers false.
        if (this.manager == null || !this.manager.isInManagedCall()) {
            return false;
        }
        return true;
    }

    @Override
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = Build.VERSION_CODES.P)
    public boolean isTtySupported() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "610f51f69123424b404dea6eaf13ec31", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "610f51f69123424b404dea6eaf13ec31")).booleanValue();
        }
        // A missing service reads as no TTY support, which is indistinguishable from a device that
        // truly lacks it.
        if (this.manager == null || !this.manager.isTtySupported()) {
            return false;
        }
        return true;
    }

    @Override
    @SuppressLint({"MissingPermission"})
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void showInCallScreen(boolean showDialpad) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The boolean is boxed as a Byte, 1 for true and 0 for false, because PatchProxy takes
        // arguments as objects. The dispatch call below builds an equal array again rather than
        // reusing this one.
        if (PatchProxy.isSupport(new Object[]{new Byte(showDialpad ? (byte) 1 : 0)}, this, changeQuickRedirect2, false, "c0425323e01020b12347fce6a83f6d03", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showDialpad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect2, false, "c0425323e01020b12347fce6a83f6d03");
        } else if (this.manager != null) {
            this.manager.showInCallScreen(showDialpad);
        }
    }
}
