/*
 * Serializes a MAPI request value to JSON with its type's Gson adapter, and wraps the JSON as a
 * UTF-8 JSON request body.
 */
package com.sankuai.meituan.retrofit2.converter.mapi;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;

/**
 * Writes a MAPI request's body as the JSON that the type's Gson adapter makes.
 */
public class MAPIRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private final TypeAdapter<T> adapter;

    public MAPIRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) {
        // The adapter is built for T, so no reflection is needed here.
        return RequestBodyBuilder.build(adapter.toJson(value), "application/json; charset=UTF-8");
    }
}
