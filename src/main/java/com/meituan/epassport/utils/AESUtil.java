/*
 * Encrypts strings to uppercase hex and back with AES/CBC/PKCS5Padding. The public encrypt and
 * decrypt turn the caller's key string into a 32-byte key through InsecureSHA1PRNGKeyDerivator,
 * then pass raw bytes to the private cipher helpers, converting with toHex on the way out and
 * toByte on the way in. Empty input gives an empty string; any cipher or hex error is printed and
 * gives null.
 */
package com.meituan.epassport.utils;

import android.text.TextUtils;

import com.meituan.epassport.base.utils.InsecureSHA1PRNGKeyDerivator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AESUtil() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "53a49067746f02038a492fd3378c3dcc", 6917529027641081856L, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "53a49067746f02038a492fd3378c3dcc", new Class[]{}, Void.TYPE);
        }
    }

    static {
        // Static initializers run in text order, so this block runs before the field declarations
        // below. Because those declarations have no initializers, the values set here stay; adding
        // an initializer to TAG or key would overwrite them. If the call is redirected, both
        // fields stay null.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0d4361f1acb875296414c69a605d00e6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0d4361f1acb875296414c69a605d00e6", new Class[0], Void.TYPE);
        } else {
            key = "Epassport";
            TAG = "AESUtil";
        }
    }

    public static String TAG;
    public static String key;
    /**
     * Digit table indexed by a 4-bit value from 0 to 15, which makes toHex output uppercase;
     * toByte accepts either case.
     */
    private static final String HEX = "0123456789ABCDEF";
    private static final String ALGORITHM = "AES";

    /**
     * For example, 5 ASCII characters become 5 bytes, PKCS5 pads them to one 16-byte block, and
     * the result is 32 hex characters; 16 bytes pad to 32 bytes and give 64 characters.
     */
    public static String encrypt(String key, String sData) {
        if (PatchProxy.isSupport(new Object[]{key, sData}, null, changeQuickRedirect, true, "9c889f7edd62521e63a11d54a9e7356d", 4611686018427387904L, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, sData}, null, changeQuickRedirect, true, "9c889f7edd62521e63a11d54a9e7356d", new Class[]{String.class, String.class}, String.class);
        }
        // TextUtils.isEmpty treats null like "", so null data also returns "".
        if (TextUtils.isEmpty(sData)) {
            return "";
        }
        // Key derivation sits outside the try, so a null key throws instead of returning null.
        byte[] rawKey = deriveKeyInsecurely(key, 32).getEncoded();
        try {
            return toHex(encrypt(rawKey, sData.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Recovers text only when given the same key string that encrypt used.
     */
    public static String decrypt(String key, String sDataHex) {
        if (PatchProxy.isSupport(new Object[]{key, sDataHex}, null, changeQuickRedirect, true, "106e604d15369d3f57b48d5b48e55443", 4611686018427387904L, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, sDataHex}, null, changeQuickRedirect, true, "106e604d15369d3f57b48d5b48e55443", new Class[]{String.class, String.class}, String.class);
        }
        if (TextUtils.isEmpty(sDataHex)) {
            return "";
        }
        byte[] rawKey = deriveKeyInsecurely(key, 32).getEncoded();
        try {
            // toByte runs inside the try, so malformed hex and a failing doFinal (wrong key or
            // altered data) both end in null. new String uses the default charset, matching
            // getBytes in encrypt.
            return new String(decrypt(rawKey, toByte(sDataHex)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Derives keysizeBytes bytes from the key string's default-charset bytes; both public methods
     * pass 32, giving a 256-bit AES key.
     */
    private static SecretKey deriveKeyInsecurely(String key, int keysizeBytes) {
        return PatchProxy.isSupport(new Object[]{key, new Integer(keysizeBytes)}, null, changeQuickRedirect, true, "7654127ba367be09043b0f864fcbd4fb", 4611686018427387904L, new Class[]{String.class, Integer.TYPE}, SecretKey.class) ? (SecretKey) PatchProxy.accessDispatch(new Object[]{key, new Integer(keysizeBytes)}, null, changeQuickRedirect, true, "7654127ba367be09043b0f864fcbd4fb", new Class[]{String.class, Integer.TYPE}, SecretKey.class) : new SecretKeySpec(InsecureSHA1PRNGKeyDerivator.deriveInsecureKey(key.getBytes(), keysizeBytes), ALGORITHM);
    }

    /**
     * A new Cipher is created on each call, so concurrent calls share no cipher state.
     */
    private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
        if (PatchProxy.isSupport(new Object[]{raw, clear}, null, changeQuickRedirect, true, "8de8255a0606c137d56dc54935c60fe8", 4611686018427387904L, new Class[]{byte[].class, byte[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{raw, clear}, null, changeQuickRedirect, true, "8de8255a0606c137d56dc54935c60fe8", new Class[]{byte[].class, byte[].class}, byte[].class);
        }
        SecretKeySpec skeySpec = new SecretKeySpec(raw, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/CBC/PKCS5Padding");
        // The IV is a new getBlockSize()-byte array (16 for AES), left zero-filled by Java.
        // decrypt builds it the same way, which is what lets its output round-trip, and the same
        // key and plaintext always produce the same hex.
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(clear);
    }

    /**
     * Must keep the same transformation string and IV construction as encrypt, or doFinal fails or
     * returns wrong bytes.
     */
    private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
        if (PatchProxy.isSupport(new Object[]{raw, encrypted}, null, changeQuickRedirect, true, "97ff40650e341d8f2723a0da78c8e65d", 4611686018427387904L, new Class[]{byte[].class, byte[].class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{raw, encrypted}, null, changeQuickRedirect, true, "97ff40650e341d8f2723a0da78c8e65d", new Class[]{byte[].class, byte[].class}, byte[].class);
        }
        SecretKeySpec skeySpec = new SecretKeySpec(raw, ALGORITHM);
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
        return cipher.doFinal(encrypted);
    }

    private static String toHex(String txt) {
        return PatchProxy.isSupport(new Object[]{txt}, null, changeQuickRedirect, true, "52e52567c86807e9d693574b4b638b55", 4611686018427387904L, new Class[]{String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{txt}, null, changeQuickRedirect, true, "52e52567c86807e9d693574b4b638b55", new Class[]{String.class}, String.class) : toHex(txt.getBytes());
    }

    private static String fromHex(String hex) {
        return PatchProxy.isSupport(new Object[]{hex}, null, changeQuickRedirect, true, "749f4e8f88ce9ef4bce70da0def7d559", 4611686018427387904L, new Class[]{String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{hex}, null, changeQuickRedirect, true, "749f4e8f88ce9ef4bce70da0def7d559", new Class[]{String.class}, String.class) : new String(toByte(hex));
    }

    /**
     * Reads two characters per byte, and an odd trailing character is ignored because length / 2
     * rounds down. Example: "0AFF" gives 0x0A, then 255, which byteValue narrows to -1. A non-hex
     * pair throws NumberFormatException.
     */
    private static byte[] toByte(String hexString) throws NumberFormatException {
        if (PatchProxy.isSupport(new Object[]{hexString}, null, changeQuickRedirect, true, "1602593f3ea38d3c935a5c6301d627d0", 4611686018427387904L, new Class[]{String.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{hexString}, null, changeQuickRedirect, true, "1602593f3ea38d3c935a5c6301d627d0", new Class[]{String.class}, byte[].class);
        }
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }

    /**
     * Null gives ""; otherwise each byte adds two digits, so the buffer is presized to twice the
     * length.
     */
    private static String toHex(byte[] buf) {
        if (PatchProxy.isSupport(new Object[]{buf}, null, changeQuickRedirect, true, "8322b16c4eb3fae6aa8c5fce064aa0f6", 4611686018427387904L, new Class[]{byte[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{buf}, null, changeQuickRedirect, true, "8322b16c4eb3fae6aa8c5fce064aa0f6", new Class[]{byte[].class}, String.class);
        }
        if (buf == null) {
            return "";
        }
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        if (PatchProxy.isSupport(new Object[]{sb, new Byte(b)}, null, changeQuickRedirect, true, "8019f277e587967a918e80b57e133819", 4611686018427387904L, new Class[]{StringBuffer.class, Byte.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sb, new Byte(b)}, null, changeQuickRedirect, true, "8019f277e587967a918e80b57e133819", new Class[]{StringBuffer.class, Byte.TYPE}, Void.TYPE);
            return;
        }
        // Shifting sign-extends b, so the 0x0f mask is needed: for b = -1 (0xFF), b >> 4 is -1,
        // masked to 15, giving F, and the low nibble also gives F, so the result is FF.
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

}
