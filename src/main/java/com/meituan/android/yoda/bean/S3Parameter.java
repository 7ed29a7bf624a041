/*
 * Plain field holder with no logic; every field is public and stays null until something sets it.
 */
package com.meituan.android.yoda.bean;

/**
 * Where the face pictures of a verification are uploaded: the storage URL, the key prefix (dir)
 * and the signed upload policy.
 */
public class S3Parameter {

    public String url;
    public String dir;
    public String accessid;
    public String policy;
    public String signature;
}
