/*
 * Holds the result of one image download, built on success from the bytes, pixel size and time
 * taken, or left empty with errorCode set on failure. The constructor with bytes works out the
 * image type once, so the getters only read stored fields.
 */
package com.dianping.imagemanager.utils.downloadphoto;

import com.dianping.imagemanager.utils.ImageInfoUtils;

/**
 * What a download brought: the image's size in pixels, its bytes and type, and how long it took;
 * errorCode is the network's code when it failed.
 */
public class DownloadPhotoResult {

    public int width;
    public int height;
    /**
     * Only assigned directly; neither constructor sets it.
     */
    public int errorCode;
    private byte[] bytes;
    private long downloadTime;
    private ImageInfoUtils.ImageInfo imageType = ImageInfoUtils.ImageInfo.UNKNOWN;

    /**
     * Leaves bytes null, so getFileSize gives 0 and getImageType stays UNKNOWN.
     */
    public DownloadPhotoResult() {
    }

    public DownloadPhotoResult(byte[] bytes, int width, int height, long downloadTime) {
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.downloadTime = downloadTime;
        // The type is read from the bytes here, once; replacing the bytes later is not possible
        // because there is no setter.
        this.imageType = ImageInfoUtils.getImageInfo(bytes);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public long getFileSize() {
        return bytes == null ? 0 : bytes.length;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    public ImageInfoUtils.ImageInfo getImageType() {
        return imageType;
    }
}
