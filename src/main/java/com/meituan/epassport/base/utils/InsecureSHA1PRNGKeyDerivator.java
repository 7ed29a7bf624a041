/*
 * A single static method fills a key of the requested length from successive SHA-1 digests. Each
 * digest covers the seed plus a 4-byte big-endian counter that starts at 0.
 */
package com.meituan.epassport.base.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Derives key bytes from a password the way a SHA-1 PRNG seeded with it would: each 20-byte block
 * is the SHA-1 of the seed followed by the block's counter. The same seed always gives the same
 * key, so what AESUtil encrypts it can decrypt again.
 */
public class InsecureSHA1PRNGKeyDerivator {

    public static byte[] deriveInsecureKey(byte[] seed, int keySizeInBytes) {
        // A negative size fails here with NegativeArraySizeException. A size of 0 runs no round
        // and returns an empty array.
        byte[] key = new byte[keySizeInBytes];
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            int filled = 0;
            // Example: a 32-byte key takes two digests, all 20 bytes of block 0 and the first 12
            // of block 1.
            for (int counter = 0; filled < keySizeInBytes; counter++) {
                sha1.update(seed);
                sha1.update(new byte[]{(byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter});
                // digest() resets the MessageDigest, so each block hashes only the seed and its
                // own counter.
                byte[] block = sha1.digest();
                int n = Math.min(block.length, keySizeInBytes - filled);
                System.arraycopy(block, 0, key, filled, n);
                filled += n;
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return key;
    }
}
