package com.meituan.android.mss.model;

/**
 * One uploaded part of a multipart upload: its number and the ETag the service gave it.
 */
public class Part {
    public int PartNumber;
    public String ETag;

    public Part(int partNumber, String eTag) {
        this.PartNumber = partNumber;
        this.ETag = eTag;
    }
}
