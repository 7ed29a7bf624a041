/*
 * Computes MD5 hex strings while reusing MessageDigest objects from a small shared pool. md5
 * borrows a digest through obtainDigest, hashes the text, resets the digest and hands it back
 * through recycleDigest. The pool is guarded by the class lock, and each borrowed digest is used
 * by one thread at a time.
 */
package com.dianping.starman.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;

public class Md5Util{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used as a stack, since push and poll both work at the head; it holds at most five digests.
     */
    private static final LinkedList<MessageDigest> digestPool = new LinkedList<>();

    private static MessageDigest obtainDigest() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4c53684bfc320d4d593708f54649482d", 4611686018427387904L)) {
            return (MessageDigest) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4c53684bfc320d4d593708f54649482d");
        }
        MessageDigest digest = null;
        synchronized (Md5Util.class) {
            if (!digestPool.isEmpty()) {
                digest = digestPool.poll();
            }
        }
        // An empty pool means a new MD5 instance is created; if the platform lacks MD5, the result
        // stays null and md5 falls back.
        if (digest == null) {
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return digest;
    }

    private static void recycleDigest(MessageDigest digest) {
        if (PatchProxy.isSupport(new Object[]{digest}, null, changeQuickRedirect, true, "027b111ba3d0a28fadd5820a41e23d8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{digest}, null, changeQuickRedirect, true, "027b111ba3d0a28fadd5820a41e23d8a");
            return;
        }
        synchronized (Md5Util.class) {
            // Once five digests are pooled, any further returned digest is not kept.
            if (digestPool.size() < 5) {
                digestPool.push(digest);
            }
        }
    }

    public static String md5(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, "f5024724dbd48194b1e3c99f1884357a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, "f5024724dbd48194b1e3c99f1884357a");
        }
        String md5Str;
        MessageDigest messageDigest = obtainDigest();
        if (messageDigest != null) {
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // under different charsets; a null text throws NullPointerException.
            messageDigest.update(text.getBytes());
            // BigInteger with signum 1 treats the digest as positive, and toString(16) drops
            // leading zeros, so a digest starting with byte 0x0f gives a string that starts with f
            // and is shorter than 32 characters.
            md5Str = new BigInteger(1, messageDigest.digest()).toString(16);
            messageDigest.reset();
        } else {
            // Without MD5, the result is the decimal String.hashCode, which may be negative (e.g.
            // -1234) and is not a hex digest.
            md5Str = String.valueOf(text.hashCode());
        }
        if (messageDigest != null) {
            recycleDigest(messageDigest);
        }
        return md5Str;
    }
}
