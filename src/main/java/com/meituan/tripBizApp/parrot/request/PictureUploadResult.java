/*
 * Wraps a picture upload response as a success flag plus a PictureUploadInfo payload. Like
 * ImageTokenResult, it converts a JSON element into a new instance with the shared Gson from
 * GsonProvider.
 */
package com.meituan.tripBizApp.parrot.request;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

@Keep
public class PictureUploadResult implements ConvertData<PictureUploadResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays false when the JSON lacks the key, so such a response reads as a failed upload.
     */
    private boolean success;
    private PictureUploadInfo data;

    public boolean isSuccess() {
        return success;
    }

    public PictureUploadInfo getData() {
        return data;
    }

    @Override
    public PictureUploadResult convert(JsonElement data) throws IOException {
        Object[] objects = new Object[]{data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "42e5b275d9d0cb5c27c5e1eb5843045b", 4611686018427387904L)) {
            return (PictureUploadResult) PatchProxy.accessDispatch(objects, this, redirect, false, "42e5b275d9d0cb5c27c5e1eb5843045b");
        } else {
            // The receiver's own fields are left untouched; callers must use the returned object,
            // which is null for a null element.
            return GsonProvider.getInstance().getGson().fromJson(data, PictureUploadResult.class);
        }
    }
}
