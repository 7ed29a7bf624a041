/*
 * Encrypts and decrypts log text with one of two 128-bit keys, and converts int sizes to and from
 * eight-character hex text held in ByteBuffers. Both keys are derived lazily on first use and
 * cached in static fields under the class lock. The primary key comes from fixed bytes. The
 * secondary key comes from the string passed to setSecretKey. Every method that checks
 * changeQuickRedirect returns the patch dispatcher's result instead of running its own body when
 * PatchProxy.isSupport accepts the call. Empty input or a missing key yields "" or 0 rather than
 * an exception.
 */
package com.sankuai.xm.log;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.utils.CryptoUtils;
import com.sankuai.xm.log.utils.HexUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

// 日志加解密, 密钥长度 128bit
public class LogCipher {
    /**
     * Patch hook consulted at the top of each method that checks it; when it is null or declines a
     * call, the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cached derived keys, null until getKeyBytes first needs them; once set they are reused for
     * every later call.
     */
    private static byte[] primaryKey;
    private static byte[] secondaryKey;

    // 二级密钥
    private static String secretKey = "";

    private static volatile boolean initialized;

    //单例
    private static LogCipher instance;
    /**
     * Lazily creates the shared instance, repeating the null check inside the class lock so
     * threads racing on the first call still end up with one object.
     */
    public static LogCipher getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "1fd0f33fcb0339b0727dd3cbdab2560e", 6917529027641081856L)) {
            return (LogCipher) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "1fd0f33fcb0339b0727dd3cbdab2560e");
        }
        if (instance == null) {
            synchronized (LogCipher.class) {
                if (instance == null) {
                    instance = new LogCipher();
                }
            }
        }
        return instance;
    }

    public static String getSecretKey() {
        return secretKey;
    }

    /**
     * Must run before the first secondary-key encrypt or decrypt, because getKeyBytes derives
     * secondaryKey from this value only once and then keeps returning the cached key.
     */
    public static void setSecretKey(String key) {
        secretKey = key;
    }

    /**
     * 加密
     */
    public String encrypt(String encrypt, boolean usePrimaryKey) {
        if(PatchProxy.isSupport(new Object[]{encrypt, new Byte(usePrimaryKey ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7c080191d49be8ffbcc45a6171d12090", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{encrypt, new Byte(usePrimaryKey ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7c080191d49be8ffbcc45a6171d12090");
        }

        // Null or empty text returns "" before any key is derived.
        if (TextUtils.isEmpty(encrypt)) {
            return "";
        }

        // With usePrimaryKey false and no secret set, the key is null, so the result is "" instead
        // of a call into CryptoUtils.
        final byte[] keyBytes = getKeyBytes(usePrimaryKey);
        return (keyBytes != null && keyBytes.length > 0)
                ? CryptoUtils.encrypt(getKeyBytes(usePrimaryKey), encrypt) : "";
    }

    /**
     * 解密
     */
    public String decrypt(String encode, boolean usePrimaryKey) {
        if(PatchProxy.isSupport(new Object[]{encode, new Byte(usePrimaryKey ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "34551f4a45999e3e2e9e0d8041f48ab2", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{encode, new Byte(usePrimaryKey ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "34551f4a45999e3e2e9e0d8041f48ab2");
        }

        // Same guard as encrypt: null or empty ciphertext gives "" without touching the keys.
        if (TextUtils.isEmpty(encode)) {
            return "";
        }

        final byte[] keyBytes = getKeyBytes(usePrimaryKey);
        return (keyBytes != null && keyBytes.length > 0)
                ? CryptoUtils.decrypt(getKeyBytes(usePrimaryKey), encode) : "";
    }

    /**
     * 以默认字符集解析Buffer
     *
     * @param buffer buffer
     * @return String
     */
    public static String bufferToString(ByteBuffer buffer) {
        if(PatchProxy.isSupport(new Object[]{buffer}, null, changeQuickRedirect, true, "5af47284b23d39da4809e815b9b2b3e9", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{buffer}, null, changeQuickRedirect, true, "5af47284b23d39da4809e815b9b2b3e9");
        }

        if (buffer == null) {
            return "";
        }
        ((Buffer) buffer).flip();
        if (buffer.remaining() <= 0) {
            return "";
        }
        final byte[] array = new byte[buffer.remaining()];
        buffer.get(array);

        // Decodes with the platform default charset, so the writer must use the same one.
        return new String(array);
    }

    /**
     * 从Buffer读取十六进制表示的大小值
     *
     * @param buffer buffer
     * @return int
     */
    public static int bufferToInt(ByteBuffer buffer) {
        if(PatchProxy.isSupport(new Object[]{buffer}, null, changeQuickRedirect, true, "fd90fd3fb711a86a0c0e929ad2ed8413", 6917529027641081856L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{buffer}, null, changeQuickRedirect, true, "fd90fd3fb711a86a0c0e929ad2ed8413");
        }

        if (buffer == null) {
            return 0;
        }
        ((Buffer) buffer).flip();
        // Only exactly getHexLength() bytes are parsed; any other length returns 0, so 0 also
        // signals a malformed buffer.
        if (buffer.remaining() != getHexLength()) {
            return 0;
        }
        final byte[] array = new byte[buffer.remaining()];
        buffer.get(array);

        return hexToInt(new String(array));
    }

    public static String intToHex(int value) {
        if(PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, true, "f4296522d6d24eac4022c2c973f6cd38", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, true, "f4296522d6d24eac4022c2c973f6cd38");
        }
        // Hex of the four little-endian bytes from intToBytes; hexToInt reverses it.
        return HexUtils.bytesToHex(intToBytes(value));
    }

    public static int hexToInt(String hex) {
        if(PatchProxy.isSupport(new Object[]{hex}, null, changeQuickRedirect, true, "93e8d8cfd97947ebc2eaa1f99b494317", 6917529027641081856L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{hex}, null, changeQuickRedirect, true, "93e8d8cfd97947ebc2eaa1f99b494317");
        }

        if(TextUtils.isEmpty(hex)) {
            return 0;
        }
        return bytesToInt(HexUtils.hexToBytes(hex));
    }

    public static byte[] intToBytes(int value) {
        if(PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, true, "e121a27a64cf63e71308d116836ade6f", 6917529027641081856L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, true, "e121a27a64cf63e71308d116836ade6f");
        }

        // Little-endian order, lowest byte first: 258 (0x102) becomes {0x02, 0x01, 0x00, 0x00}.
        byte[] result = new byte[4];
        result[0] = (byte) (value & 0xFF);
        result[1] = (byte) ((value >> 8) & 0xFF);
        result[2] = (byte) ((value >> 16) & 0xFF);
        result[3] = (byte) ((value >> 24) & 0xFF);
        return result;
    }

    public static int bytesToInt(byte[] bytes) {
        if(PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, "afe65d2d71358a3641d3de367ca4855b", 6917529027641081856L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, "afe65d2d71358a3641d3de367ca4855b");
        }

        // Null or any length other than four bytes returns 0.
        if (bytes == null || bytes.length != 4) {
            return 0;
        }
        // Masking with 0xFF stops sign extension of each byte. For {0xFF, 0xFF, 0xFF, 0xFF}, the
        // top shift sets the sign bit and the result is -1, matching intToBytes(-1).
        return   bytes[0] & 0xFF |
                (bytes[1] & 0xFF) << 8 |
                (bytes[2] & 0xFF) << 16 |
                (bytes[3] & 0xFF) << 24;
    }

    private static byte[] getKeyBytes(boolean usePrimaryKey) {
        if(PatchProxy.isSupport(new Object[]{new Byte(usePrimaryKey ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a94a8749e75ceeaf9e36453392a35ac4", 6917529027641081856L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Byte(usePrimaryKey ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "a94a8749e75ceeaf9e36453392a35ac4");
        }

        if (usePrimaryKey) {
            // The primary key is derived once from fixed bytes at 128 bits; the second null check
            // under the class lock stops concurrent callers from deriving and overwriting it
            // twice.
            if (primaryKey == null && !TextUtils.isEmpty("YOUR_PRIMARY_KEY")) {
                synchronized (LogCipher.class) {
                    if (primaryKey == null) {
                        primaryKey = CryptoUtils.generateKey("YOUR_PRIMARY_KEY".getBytes(), 128);
                    }
                }
            }
            return primaryKey;
        } else {
            // No secondary key is derived while secretKey is empty, so null is returned and
            // encrypt or decrypt yields "".
            if (secondaryKey == null && !TextUtils.isEmpty(secretKey)) {
                synchronized (LogCipher.class) {
                    if (secondaryKey == null) {
                        secondaryKey = CryptoUtils.generateKey(secretKey.getBytes(), 128);
                    }
                }
            }
            return secondaryKey;
        }
    }

    public static int getHexLength() {
        // Eight hex characters, the exact length bufferToInt accepts.
        return 8;
    }

    public static int getMaxFileSize() {
        // 10485760 bytes, which is 10 × 1024 × 1024.
        return 10485760;
    }

}
