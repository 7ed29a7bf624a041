/*
 * Turns an upload-service JSON response into ImageUploadServiceData by reading only the object's
 * "data" member. A missing member, or any exception while parsing it, yields null instead of an
 * exception.
 */
package com.sankuai.meituan.android.knb.http;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.image.ImageUploadServiceData;

import java.lang.reflect.Type;

public class ImageUploadServiceDataDeserializer implements JsonDeserializer<ImageUploadServiceData> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ImageUploadServiceData deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        Object[] args = {jsonElement, type, jsonDeserializationContext};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2ca6ba43948f568b6273b53c880d9c4d", 4611686018427387904L)) {
            return (ImageUploadServiceData) PatchProxy.accessDispatch(args, this, redirect, false, "2ca6ba43948f568b6273b53c880d9c4d");
        }
        // getAsJsonObject sits outside the try, so a top-level element that is not an object
        // throws instead of returning null.
        JsonObject body = jsonElement.getAsJsonObject();
        if (body.has("data")) {
            try {
                // A fresh Gson with no registered adapters maps the member by reflection and
                // cannot call back into this deserializer; type and context go unused.
                return (ImageUploadServiceData) new Gson().fromJson(body.get("data"), ImageUploadServiceData.class);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
