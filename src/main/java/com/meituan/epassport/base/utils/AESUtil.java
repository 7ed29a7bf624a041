/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as an upper-case hex string. The public encrypt and decrypt take a seed string, turn it into key
 * bytes through deriveKeyInsecurely, run the byte-level cipher helpers, and then convert to or
 * from hex. Both directions build the key and the initialization vector the same way, so a value
 * can only be decrypted with the seed that encrypted it. Failures inside the cipher are printed
 * and surface as a null return.
 */
package com.meituan.epassport.base.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    public static final String TAG = "AESUtil";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String key = "<AES_KEY_SEED>";
    /**
     * Lookup table for appendHex: index n gives the hex digit for the nibble value n.
     */
    private final static String HEX = "0123456789ABCDEF";
    private static final String ALGORITHM = "AES";

    public static String encrypt(String seed, String cleartext) {
        if (PatchProxy.isSupport(new Object[]{seed, cleartext}, null, changeQuickRedirect, true, "ed2c4ceef40e1d6a357aacac8cb308f1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{seed, cleartext}, null, changeQuickRedirect, true, "ed2c4ceef40e1d6a357aacac8cb308f1");
        }
        // A null or empty input returns an empty string before any key work, so "" never reaches
        // the cipher.
        if (TextUtils.isEmpty(cleartext)) {
            return "";
        }
        // Asks for 32 bytes of key material from the seed; the key is rebuilt on every call and
        // nothing is cached.
        byte[] rawKey = deriveKeyInsecurely(seed, 32).getEncoded();
        try {
            byte[] result = encrypt(rawKey, cleartext.getBytes());
            // Each ciphertext byte becomes two hex digits, so the output is twice the ciphertext
            // length, and PKCS5 padding makes that length a multiple of the block size.
            return toHex(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the cipher throws, so callers get "" for empty input, null for
        // failure, and hex otherwise.
        return null;
    }

    public static String decrypt(String seed, String encrypted) {
        if (PatchProxy.isSupport(new Object[]{seed, encrypted}, null, changeQuickRedirect, true, "d91fed021fe83b743ee0d49c471bab6b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{seed, encrypted}, null, changeQuickRedirect, true, "d91fed021fe83b743ee0d49c471bab6b");
        }
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        byte[] rawKey = deriveKeyInsecurely(seed, 32).getEncoded();
        try {
            // A pair that is not hex throws NumberFormatException here, and the catch below turns
            // it into a null result.
            byte[] enc = toByte(encrypted);
            byte[] result = decrypt(rawKey, enc);
            // Decodes with the platform default charset; this matches cleartext.getBytes() in
            // encrypt only when both sides run with the same default.
            return new String(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static SecretKey deriveKeyInsecurely(String password, int length) {
        if (PatchProxy.isSupport(new Object[]{password, new Integer(length)}, null, changeQuickRedirect, true, "c5d31d05a5bb188977f61ffb36472de1", 4611686018427387904L)) {
            return (SecretKey) PatchProxy.accessDispatch(new Object[]{password, new Integer(length)}, null, changeQuickRedirect, true, "c5d31d05a5bb188977f61ffb36472de1");
        }
        // A null password throws NullPointerException here, which is outside the callers' try
        // blocks.
        byte[] passwordBytes = password.getBytes();
        return new SecretKeySpec(InsecureSHA1PRNGKeyDerivator.deriveInsecureKey(passwordBytes, length), "AES");
    }

    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        if (PatchProxy.isSupport(new Object[]{raw, clear}, null, changeQuickRedirect, true, "055389e75b1b6c96ea64c5724422c52f", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{raw, clear}, null, changeQuickRedirect, true, "055389e75b1b6c96ea64c5724422c52f");
        }
        SecretKeySpec skeySpec = new SecretKeySpec(raw, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/CBC/PKCS5Padding");
        // The IV is a new zero-filled array one block long (16 bytes for AES), so encrypt and
        // decrypt agree on it without storing it with the ciphertext; the same cleartext and seed
        // therefore always give the same hex.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
        if (PatchProxy.isSupport(new Object[]{raw, encrypted}, null, changeQuickRedirect, true, "8d903dcafa469c8b613d2c3233e58ab0", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{raw, encrypted}, null, changeQuickRedirect, true, "8d903dcafa469c8b613d2c3233e58ab0");
        }
        SecretKeySpec skeySpec = new SecretKeySpec(raw, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/CBC/PKCS5Padding");
        // Must mirror encrypt exactly, with the same transformation string and the same
        // block-length zero-filled IV, or doFinal fails on padding or returns the wrong bytes.
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        byte[] decrypted = cipher.doFinal(encrypted);
        return decrypted;
    }

    private static String toHex(String txt) {
        if (PatchProxy.isSupport(new Object[]{txt}, null, changeQuickRedirect, true, "367f0333edb6305bfac4cb68de8dc1c9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{txt}, null, changeQuickRedirect, true, "367f0333edb6305bfac4cb68de8dc1c9");
        }
        return toHex(txt.getBytes());
    }

    private static byte[] toByte(String hexString) throws NumberFormatException {
        if (PatchProxy.isSupport(new Object[]{hexString}, null, changeQuickRedirect, true, "54131cb91b00943f2e29082ebe6cca4c", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{hexString}, null, changeQuickRedirect, true, "54131cb91b00943f2e29082ebe6cca4c");
        }
        // Two characters make one byte, and an odd-length string drops its last character. For
        // example "0AFF" gives {10, -1}, because Integer.valueOf("FF", 16) is 255 and byteValue
        // wraps it to -1.
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }

    private static String toHex(byte[] buf) {
        if (PatchProxy.isSupport(new Object[]{buf}, null, changeQuickRedirect, true, "2c0b68d49345981161c2c246cd7bfa5a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{buf}, null, changeQuickRedirect, true, "2c0b68d49345981161c2c246cd7bfa5a");
        }
        // A null buffer gives an empty string instead of throwing.
        if (buf == null)
            return "";
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        if (PatchProxy.isSupport(new Object[]{sb, new Byte(b)}, null, changeQuickRedirect, true, "bbfd43eec51f85dabd725d8a5cf31c9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sb, new Byte(b)}, null, changeQuickRedirect, true, "bbfd43eec51f85dabd725d8a5cf31c9f");
            return;
        }
        // Appends the high nibble first, then the low one, so byte 0x3C appends '3' then 'C'.
        // Masking with 0x0f after the shift keeps negative bytes in range, so -1 becomes "FF".
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
