/*
 * Holds the result fields of both upload calls in BridgeImageRetrofitService.
 */
package com.sankuai.meituan.android.knb.image;

public class ImageUploadServiceData {
    public String originalLink;
    public String fileKey;
    public String originalFileName;
    public long originalFileSize;
}
