/*
 * Builds a request authorization value from the HTTP method, the URL and a GMT date string, which
 * is usually taken from getGmtDate. These three are joined into one text and signed with HMAC-SHA1
 * using the configured client secret. The Base64 signature is then paired with the configured
 * client id behind an MWS prefix.
 */
package com.meituan.ssologin.utils;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.EnvironmentManager;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Formats the current time in GMT using the pattern EEE, d MMM yyyy HH:mm:ss GMT.
     * Locale.ENGLISH keeps day and month names in English on any device. A new SimpleDateFormat is
     * made on each call because that class is not thread-safe.
     */
    public static String getGmtDate() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "04502cee72f533ad929854cba1398d70", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "04502cee72f533ad929854cba1398d70");
        }
        long millis = System.currentTimeMillis();
        Date date = new Date(millis);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'",
                Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }

    // Signs "METHOD URL\nDATE" with the client secret and prefixes the client id
    public static String buildAuthorization(String method, String url, String dateString) {
        if (PatchProxy.isSupport(new Object[]{method, url, dateString}, null, changeQuickRedirect, true, "5f1fb7a9af6be8f3f53c406e0e4656cf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{method, url, dateString}, null, changeQuickRedirect, true, "5f1fb7a9af6be8f3f53c406e0e4656cf");
        }
        // For example, method GET and url /user give the text GET /user, then a newline, then the
        // date string.
        String tmp = String.format("%s %s\n%s", method, url, dateString);
        String signature = hmacSha1Base64(EnvironmentManager.getConfig().getClientSecret(),
                tmp);
        // Result shape: MWS, a space, the client id, a colon, then the Base64 signature.
        return "MWS " + EnvironmentManager.getConfig().getClientId() + ":" + signature;
    }

    private static String hmacSha1Base64(String key, String msg) {
        if (PatchProxy.isSupport(new Object[]{key, msg}, null, changeQuickRedirect, true, "e086394496f69e7e2237f5806d524d53", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, msg}, null, changeQuickRedirect, true, "e086394496f69e7e2237f5806d524d53");
        }
        // A null key or message returns null instead of throwing.
        if ((msg == null) || (key == null)) {
            return null;
        }
        try {
            // Both the key and the message are turned into bytes with the platform default
            // charset.
            SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] encrypted = mac.doFinal(msg.getBytes());
            // A SHA-1 HMAC is 20 bytes, which Base64 turns into 28 characters. NO_WRAP keeps the
            // result on one line so it fits in a header value.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (InvalidKeyException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
