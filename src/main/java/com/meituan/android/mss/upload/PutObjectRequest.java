/*
 * Carries the target of an upload: bucket, object key (folder plus file name) and part size.
 */
package com.meituan.android.mss.upload;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 文件上传请求，设置bucket、（文件夹+文件）Object
 */
public class PutObjectRequest {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String bucket;
    public String object;
    /**
     * Bytes per part; the two-argument constructor sets 0, which is below the 5 MiB minimum that
     * PutPartSize.initMultipart accepts.
     */
    public long partSize;


    public PutObjectRequest(String bucket, String object) {
        this(bucket, object, 0);
    }

    public PutObjectRequest(String bucket, String object, long partSize) {
        this.bucket = bucket;
        this.object = object;
        this.partSize = partSize;
    }
}
