/*
 * Transforms data, encrypting or decrypting bytes once a key is set.
 */
package com.sankuai.xm.protobase.utils;

public interface ByteTransformer<T> {

    boolean isReady();

    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);

    void setKey(byte[] key);

    T transform(T data);
}
