/*
 * Describes one place or deal linked to a live session: a numeric object id, a name, an address
 * and a front image string. Each field has a bare accessor pair with no checks.
 */
package com.meituan.tripBizApp.publisher.request;

import android.support.annotation.Keep;

@Keep
public class PoiDealInfo {

    /**
     * A long, so ids beyond the int range fit.
     */
    private long objectId;
    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }
    public long getObjectId() {
        return objectId;
    }

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private String address;
    public void setAddress(String address) {
        this.address = address;
    }
    public String getAddress() {
        return address;
    }

    /**
     * Stays null until setFrontImg or a deserializer fills it.
     */
    private String frontImg;

    public String getFrontImg() {
        return frontImg;
    }

    public void setFrontImg(String frontImg) {
        this.frontImg = frontImg;
    }
}
