/*
 * Carries the data block of a picture upload response. Gson fills it from JSON keys that match the
 * field names exactly, including the underscored rqst_file_md5. Only the original file name and
 * the original link have setters, so callers can set or replace those two after parsing while the
 * other fields keep their parsed values.
 */
package com.meituan.tripBizApp.parrot.request;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 图片上传返回信息
 */
@Keep
public class PictureUploadInfo{
    public static ChangeQuickRedirect changeQuickRedirect;

    private String rqst_file_md5;
    private String fileKey;
    /**
     * Held as an int, so it reads 0 when the key is absent; width and height behave the same way.
     */
    private int originalFileSize;
    private int height;
    private int width;
    private String format;
    /**
     * Gson matches the JSON key isExist to this field name, not to the getter, and the same holds
     * for isImage.
     */
    private boolean isExist;
    private boolean isImage;
    private String originalFileName;
    private String originalLink;

    public String getRqst_file_md5() {
        return rqst_file_md5;
    }

    public String getFileKey() {
        return fileKey;
    }

    public int getOriginalFileSize() {
        return originalFileSize;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getFormat() {
        return format;
    }

    public boolean isExist() {
        return isExist;
    }

    public boolean isImage() {
        return isImage;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public void setOriginalFileName(String originalFileName) {
        this.originalFileName = originalFileName;
    }

    public String getOriginalLink() {
        return originalLink;
    }

    public void setOriginalLink(String originalLink) {
        this.originalLink = originalLink;
    }
}
