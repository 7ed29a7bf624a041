/*
 * Holds an image upload authorization string and its expiry time as a plain data object, filled by
 * Gson when an ImageTokenResult response is parsed.
 */
package com.meituan.tripBizApp.parrot.request;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ImageToken {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String authorization;
    private long expireTime;

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        Object[] objects = new Object[]{expireTime};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Only this setter goes through the patch hook; when changeQuickRedirect supports it, the
        // dispatched call runs and the field assignment below is skipped.
        if (PatchProxy.isSupport(objects, this, redirect, false, "8385761224a1ebdd6c71b1d96d16213d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "8385761224a1ebdd6c71b1d96d16213d");
        } else {
            this.expireTime = expireTime;
        }
    }
}
