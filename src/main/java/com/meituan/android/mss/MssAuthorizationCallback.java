package com.meituan.android.mss;

/**
 * Asks the app's authorisation service to sign a request description; answers the credential
 * string to send as the Authorization header, or null when authorisation failed.
 */
public interface MssAuthorizationCallback {
    String request(String description);
}
