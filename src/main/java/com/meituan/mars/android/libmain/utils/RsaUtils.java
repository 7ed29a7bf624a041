/*
 * Encrypts byte arrays with RSA and PKCS#1 v1.5 padding under a public key built from the embedded
 * Base64 X.509 string. encrypt calls getPublicKey on every call. It then splits the input into
 * chunks and writes each chunk's ciphertext into one output array in order. Failures are logged
 * through LogUtils and reported as a null key or a null result rather than thrown.
 */
package com.meituan.mars.android.libmain.utils;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    // Public key
    private static final String PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDE1WjUrP0/5FQwxUPPxFCJUlk0\n" +
                    "zGFWaYlGPBFzOaOWjX0Cr8hC18TKibFAnsBR0gPaROf0dHWAN8FwkiLmcCxt9tX9\n" +
                    "VAfe6zw8YIkmR0Wzt8EQwOxC69DrMhvjXLarCC3fdiMjjoaP04RBAjcNpr5qJmdP\n" +
                    "S85BNrH+vjeSuWPefQIDAQAB";

    /**
     * 获取publicKey实体类
     */
    public static PublicKey getPublicKey() {

        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "56d61724adc7eeff2b6fc833ef9e081c", 4611686018427387904L)) {
            return (PublicKey) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "56d61724adc7eeff2b6fc833ef9e081c");
        }
        // Remains null if KeyFactory rejects the decoded bytes; encrypt then fails at cipher.init
        // and returns null.
        PublicKey publicKey = null;
        // Get X509EncodedKeySpec
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY.getBytes(), Base64.NO_PADDING));
        try {
            // Return the public key
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(x509EncodedKeySpec);

        } catch (Exception e) {
            LogUtils.d("restorePublickey exception: " + e.getMessage());
        }
        return publicKey;
    }

    public static byte[] encrypt(byte[] text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, "97a37e605b7d4749ae48e22e73bb1325", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, "97a37e605b7d4749ae48e22e73bb1325");
        }
        PublicKey publicKey = getPublicKey();

        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // Encrypt in blocks of 117 input bytes, each yielding a 128-byte output block
            int multiple = (text.length - 1) / 117 + 1;
            byte[] bytes = new byte[multiple * 128];
            int startIndex = 0;
            int len_temp = 0;
            for (int i = 0; i < multiple; i++) {
                if (i < multiple - 1) {
                    // doFinal returns the number of bytes written, so len_temp becomes the output
                    // offset for the next chunk; the last chunk writes at that offset without
                    // advancing it.
                    len_temp += cipher.doFinal(text, startIndex, 117, bytes, len_temp);
                    startIndex += 117;
                } else {
                    cipher.doFinal(text, startIndex, text.length - startIndex, bytes, len_temp);
                }
            }
            return bytes;
        } catch (Exception e) {
            LogUtils.d("RSAEncode exception: " + e.getMessage());
            return null;
        }
    }
}
