/*
 * Declares a single conversion step that turns a parsed JSON element into a typed value.
 */
package com.meituan.tripBizApp.parrot.request;

import android.support.annotation.Keep;

import com.google.gson.JsonElement;

import java.io.IOException;

@Keep
public interface ConvertData<T> {
    T convert(JsonElement data) throws IOException;
}
