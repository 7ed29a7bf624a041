/*
 * Hands out one shared Retrofit whose call factory is whatever the app's shark module currently
 * supplies, and rebuilds it whenever that factory changes. Request bodies declared as String or
 * JSONObject are turned into text by a converter factory added at build time.
 */
package com.dianping.titans.shark;

import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import org.json.JSONObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * The Retrofit that the page's requests (SharkApi) go through: the app's shark module gives its
 * network stack; bodies are sent as the page wrote them, strings and JSON objects as text.
 */
public class SharkRetrofit {
    private static final SharkRetrofit instance = new SharkRetrofit();

    private RawCall.Factory factory;
    private Retrofit retrofit;

    public static SharkRetrofit getInstance() {
        return instance;
    }

    /** Built again when the app's module hands out another call factory. */
    public synchronized Retrofit getRetrofit() {
        // The factory is read from the module on every call, so a module that swaps factories
        // takes effect on the next request.
        RawCall.Factory current = SharkManager.getSharkModule().getRawCallFactory();
        // Compared by reference: the cached Retrofit is reused only while the module hands back
        // the very same factory object, and synchronized keeps factory and retrofit paired.
        if (retrofit == null || current != factory) {
            factory = current;
            retrofit = new Retrofit.Builder()
                    .callFactory(current)
                    .addConverterFactory(new TextBodyConverterFactory())
                    .build();
        }
        return retrofit;
    }

    /**
     * Sends String and JSONObject bodies as their text; the content type is the request's header.
     */
    private static class TextBodyConverterFactory extends Converter.Factory {
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // Returning null declines every other body type, so this factory converts only these
            // two.
            if (type != String.class && type != JSONObject.class) {
                return null;
            }
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) {
                    return RequestBodyBuilder.build(value.toString(), null);
                }
            };
        }
    }
}
