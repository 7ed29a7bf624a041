/*
 * Serializable pair of a TravelUri list and a storeTime value, both set in the constructor and
 * kept public for direct access.
 */
package com.meituan.tripdebug.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

@Keep
public class UriBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<TravelUri> travelUris;

    public long storeTime;

    public UriBean(List<TravelUri> travelUris, long storeTime) {
        // The list reference is stored as passed, so later changes to the caller's list show up
        // here.
        this.travelUris = travelUris;
        this.storeTime = storeTime;
    }
}
