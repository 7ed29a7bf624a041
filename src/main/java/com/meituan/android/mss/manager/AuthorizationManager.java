package com.meituan.android.mss.manager;

import android.util.Base64;

import com.meituan.android.mss.Mss;
import com.meituan.android.mss.MssAuthorizationCallback;
import com.meituan.android.mss.utils.HMacUtils;

/**
 * Signs requests: with the access key and secret when Mss has them, otherwise by asking the
 * app's authorisation callback to sign the request description.
 */
public class AuthorizationManager {
    private static final AuthorizationManager INSTANCE = new AuthorizationManager();
    private MssAuthorizationCallback authorizationCallback;

    public static AuthorizationManager getInstance() {
        return INSTANCE;
    }

    public void setAuthorizationCallback(MssAuthorizationCallback authorizationCallback) {
        this.authorizationCallback = authorizationCallback;
    }

    /**
     * The Authorization header for a string to sign, or null when it can't be had.
     */
    public String getAuthorization(String stringToSign) throws Exception {
        if (Mss.isMssAuthorization()) {
            byte[] sign = HMacUtils.hmacEncrypt(stringToSign, Mss.sAssessSecret);
            return "AWS " + Mss.sAssessKey + ":" + Base64.encodeToString(sign, Base64.NO_WRAP);
        }
        return authorizationCallback == null ? null : authorizationCallback.request(stringToSign);
    }
}
