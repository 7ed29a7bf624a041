package com.meituan.android.common.fingerprint.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.meituan.android.common.fingerprint.info.FingerprintInfo;

import java.lang.reflect.Type;

public class FingerItemSerializer<T> implements JsonSerializer<FingerprintInfo.FingerItem<T>> {

    @Override
    public JsonElement serialize(FingerprintInfo.FingerItem<T> fingerItem, Type type, JsonSerializationContext context) {
        // Only data or only reason is written, with no wrapper, so the JSON does not show which
        // case it was.
        if (fingerItem.success) {
            return context.serialize(fingerItem.data);
        } else {
            return context.serialize(fingerItem.reason);
        }
    }
}
