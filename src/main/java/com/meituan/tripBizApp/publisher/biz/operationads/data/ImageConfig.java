/*
 * Describes one image entry with a URL, an int type and a string mark; OperationAdsModel keeps a
 * list of these as its imageConfig. Fields start as null or 0, and the setters store values
 * unchecked.
 */
package com.meituan.tripBizApp.publisher.biz.operationads.data;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class ImageConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 图片url
     */
    private String imageUrl;
    /**
     * 图片类型
     */
    private int imageType;
    /**
     * 图片标示
     */
    private String propMark;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public int getImageType() {
        return imageType;
    }

    public void setPropMark(String propMark) {
        this.propMark = propMark;
    }

    public String getPropMark() {
        return propMark;
    }

}
