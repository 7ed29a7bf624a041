/*
 * Declares phone-account and call-state queries that mirror android.telecom.TelecomManager. Every
 * method is tagged Phone.read, and the minimum API levels run from 21 up to Q. Each call therefore
 * needs its own SDK_INT check, since one check cannot cover the whole interface.
 */
package com.meituan.android.privacy.interfaces;

import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.telecom.PhoneAccountHandle;

import java.util.List;

public interface MtTelecomManager {
    @RequiresApi(api = 23)
    @RequiresPermission("Phone.read")
    List<PhoneAccountHandle> getCallCapablePhoneAccounts();

    @RequiresApi(api = 23)
    @RequiresPermission("Phone.read")
    PhoneAccountHandle getDefaultOutgoingPhoneAccount(String uriScheme);

    @RequiresApi(api = 23)
    @RequiresPermission("Phone.read")
    String getLine1Number(PhoneAccountHandle account);

    @RequiresApi(api = 26)
    @RequiresPermission("Phone.read")
    List<PhoneAccountHandle> getSelfManagedPhoneAccounts();

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @RequiresPermission("Phone.read")
    PhoneAccountHandle getUserSelectedOutgoingPhoneAccount();

    @RequiresApi(api = Build.VERSION_CODES.M)
    @RequiresPermission("Phone.read")
    String getVoiceMailNumber(PhoneAccountHandle accountHandle);

    @RequiresApi(api = 21)
    @RequiresPermission("Phone.read")
    boolean isInCall();

    @RequiresApi(api = 26)
    @RequiresPermission("Phone.read")
    boolean isInManagedCall();

    @RequiresApi(api = 28)
    @RequiresPermission("Phone.read")
    boolean isTtySupported();

    @RequiresApi(api = 23)
    @RequiresPermission("Phone.read")
    boolean isVoiceMailNumber(PhoneAccountHandle accountHandle, String number);

    /**
     * Unlike the other methods, this returns nothing and acts on the in-call UI instead of reading
     * state; showDialpad asks for the dialpad to be shown.
     */
    @RequiresApi(api = 21)
    @RequiresPermission("Phone.read")
    void showInCallScreen(boolean showDialpad);
}
