/*
 * Plain holder of the two Base64 strings that ClientInfo carries.
 */
package com.meituan.android.yoda.bean;

/**
 * The AES key and IV, Base64, under which the face pictures are encrypted before the upload.
 */
public class AESKeys {

    public String key;
    public String iv;
}
