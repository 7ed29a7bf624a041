/*
 * Turns a built-in Base64 X.509 RSA public key into a PublicKey and uses it to encrypt byte arrays
 * of any length with PKCS#1 padding. RSAEncode rebuilds the key on each call, cuts the input into
 * 117-byte chunks and writes each 128-byte ciphertext block back to back. Both methods first let a
 * hot-fix patch replace their result, and both log failures and return null instead of throwing.
 */
package com.meituan.android.common.locate.util;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    //非对称加密密钥算法
    private static final String KEY_ALGORITHM = "RSA";

    //加解密算法/工作模式/填充方式
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    //公钥
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDE1WjUrP0/5FQwxUPPxFCJUlk0\n" +
            "zGFWaYlGPBFzOaOWjX0Cr8hC18TKibFAnsBR0gPaROf0dHWAN8FwkiLmcCxt9tX9\n" +
            "VAfe6zw8YIkmR0Wzt8EQwOxC69DrMhvjXLarCC3fdiMjjoaP04RBAjcNpr5qJmdP\n" +
            "S85BNrH+vjeSuWPefQIDAQAB";

    /**
     * Static hook that both methods pass to the patch proxy to decide whether a patch replaces
     * their body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将Base64编码后的公钥转换成PublicKey对象
     *
     * @return RSAPublicKey对象，失败时返回null
     */
    public static PublicKey restorePublicKey() {
        //热修复补丁分发
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = RSAUtils.changeQuickRedirect;
        // When the patch proxy reports support, its dispatched result is returned and the body
        // below never runs.
        if (PatchProxy.isSupport(args, null, redirect, true, "99a232998d0d0689fae1b22adb3bab0a",
                4611686018427387904L)) {
            return (PublicKey) PatchProxy.accessDispatch(args, null, redirect, true,
                    "99a232998d0d0689fae1b22adb3bab0a");
        }
        PublicKey publicKey = null;
        //通过X509编码的Key指令获得公钥对象
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY.getBytes(), Base64.NO_PADDING));
        KeyFactory fac;
        try {
            fac = KeyFactory.getInstance(KEY_ALGORITHM);
            publicKey = fac.generatePublic(x509KeySpec);
        } catch (Exception e) {
            // Bad key bytes or a missing algorithm are only logged, so callers get null.
            LogUtils.d("restorePublickey exception: " + e.getMessage());
        }
        return publicKey;
    }

    /**
     * @param content 已编码的内容
     * @return RSA加密后的内容
     */
    public static byte[] RSAEncode(byte[] content) {
        //热修复补丁分发
        Object[] args = new Object[]{content};
        ChangeQuickRedirect redirect = RSAUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "2321879abd2ff57a2b5ac32090d6a07c",
                4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(args, null, redirect, true,
                    "2321879abd2ff57a2b5ac32090d6a07c");
        }
        // A null key makes cipher.init throw, which the catch turns into a null result.
        PublicKey publicKey = restorePublicKey();
        byte[] encryptedContent = null;
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            //最大块
            int maxBlock = 117;
            // 117 is the 128-byte block less the 11 bytes PKCS#1 v1.5 padding reserves; null
            // content throws here and also yields null.
            int inputLen = content.length;
            // Ceiling division with at least one block: 250 bytes gives 249/117+1 = 3 blocks (117,
            // 117, 16), and an empty array still gives 1.
            int blockCount = (inputLen - 1) / maxBlock + 1;
            //每块密文128字节
            byte[] output = new byte[blockCount * 128];
            int outOffset = 0;
            int offSet = 0;

            // 对数据分段加密
            for (int i = 0; i < blockCount; i++) {
                if (i < blockCount - 1) {
                    // Each doFinal resets the cipher, so chunks are encrypted independently; the
                    // returned length advances the write position.
                    outOffset += cipher.doFinal(content, offSet, maxBlock, output, outOffset);
                    offSet += maxBlock;
                } else {
                    cipher.doFinal(content, offSet, inputLen - offSet, output, outOffset);
                }
            }
            // Length is blockCount times 128, e.g. 384 bytes for a 250-byte input.
            encryptedContent = output;
        } catch (Exception e) {
            LogUtils.d("RSAEncode exception: " + e.getMessage());
        }

        return encryptedContent;
    }

}
