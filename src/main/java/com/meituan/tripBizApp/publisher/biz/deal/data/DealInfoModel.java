/*
 * One deal: ids, name, image URL, price strings, tags and integer status codes, with derived
 * values on top. getDealImgWithWH fills a size placeholder in the image URL. isOnline and
 * isRecommend classify opStatus, and toString prints the whole object as JSON through the shared
 * Gson.
 */
package com.meituan.tripBizApp.publisher.biz.deal.data;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.base.retrofit.GsonProvider;

import java.util.List;

@Keep
public class DealInfoModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Boxed types let absent values stay null; the methods that compare or unbox these fields need
     * them set.
     */
    public Long recordTime;
    public Long dealId;
    public String dealName;
    public String dealImg;
    public String mtPrice;
    public String marketPrice;
    public List<String> tags;
    public Integer status; //TODO 商品多个状态的处理，是否可以去掉
    public Integer opStatus;
    public Integer seqNumber;

    public Long getRecordTime() {
        return recordTime;
    }

    public Long getDealId() {
        return dealId;
    }

    public String getDealName() {
        return dealName;
    }

    public String getDealImg() {
        return dealImg;
    }

    /**
     * String.replace swaps every occurrence of the literal "w.h" for "82.82", so "/w.h/a.jpg"
     * becomes "/82.82/a.jpg". A null URL, or one without the placeholder, is returned unchanged.
     */
    public String getDealImgWithWH(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "da0ef839cc38da4604a12633a051c396", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "da0ef839cc38da4604a12633a051c396");
        }
        if(dealImg != null && dealImg.contains("w.h")){
            return dealImg.replace("w.h","82.82");
        }
        return dealImg;
    }


    public String getMtPrice() {
        return mtPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public List<String> getTags() {
        return tags;
    }

    public boolean isRecommend(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51b5cef50f7f311f1bef8d0f311f2bc6", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51b5cef50f7f311f1bef8d0f311f2bc6");
        }
        // Comparing the Integer with an int unboxes it, so a null opStatus throws
        // NullPointerException here and in isOnline.
        return opStatus == 4;
    }

    public boolean isOnline(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0dd7233d25f7076b16b2ddb5c62b5363", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0dd7233d25f7076b16b2ddb5c62b5363");
        }
        // Codes 2 and 4 both count as online, so every recommended deal is also online. With 4 the
        // deal is online and recommended, with 2 it is online only, and with any other value it is
        // neither.
        return opStatus == 2 || opStatus == 4;
    }

    public int getSeqNum(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0a0c0dbc14d0773a07a9062238291736", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0a0c0dbc14d0773a07a9062238291736");
        }
        // Auto-unboxing to int throws NullPointerException when seqNumber is null.
        return seqNumber;
    }

    @Override
    public String toString(){
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d5bf4a3833a789e3341005721f26153", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d5bf4a3833a789e3341005721f26153");
        }
        return GsonProvider.getGson().toJson(this);
    }
}
