/*
 * Models the image upload token response: a status code, a message, a trace id and a nested
 * ImageToken. It implements ConvertData by deserializing the given JSON element into a new
 * ImageTokenResult with the shared Gson from GsonProvider. The receiver acts only as a converter,
 * and convert neither reads nor changes its fields.
 */
package com.meituan.tripBizApp.parrot.request;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

@Keep
public class ImageTokenResult implements ConvertData<ImageTokenResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int status;
    private String message;
    private String traceId;
    private ImageToken data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTraceId() {
        return traceId;
    }

    public ImageToken getData() {
        return data;
    }

    @Override
    public ImageTokenResult convert(JsonElement data) throws IOException {
        Object[] objects = new Object[]{data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "51fde993a59b4b11cfe6883c6fad81f4", 4611686018427387904L)) {
            return (ImageTokenResult) PatchProxy.accessDispatch(objects, this, redirect, false, "51fde993a59b4b11cfe6883c6fad81f4");
        } else {
            // Gson maps JSON keys onto the private fields by name, so a missing key leaves status
            // at 0 and the other fields null; a null element yields null.
            return GsonProvider.getInstance().getGson().fromJson(data, ImageTokenResult.class);
        }
    }
}
