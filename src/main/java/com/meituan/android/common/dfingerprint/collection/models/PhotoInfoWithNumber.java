/*
 * Holds a list of PhotoInfo entries together with an integer count, and the @SerializedName keys
 * set the JSON field names Gson uses to write or read these fields.
 */
package com.meituan.android.common.dfingerprint.collection.models;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PhotoInfoWithNumber {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("photoList")
    private List<PhotoInfo> photoList;
    @SerializedName("number")
    public int number;



    public void setPhotoList(List<PhotoInfo> photoList) {
        this.photoList = photoList;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public PhotoInfoWithNumber(List<PhotoInfo> photoList, int number) {
        Object[] params = {photoList, Integer.valueOf(number)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a replacement for this constructor, the call is dispatched there
        // and returns early, so the assignments below do not run.
        if (PatchProxy.isSupport(params, this, redirect, false, "a5db5d500663dfccf5c669a72b4cf57a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "a5db5d500663dfccf5c669a72b4cf57a");
            return;
        }
        this.photoList = photoList;
        this.number = number;
    }
}
