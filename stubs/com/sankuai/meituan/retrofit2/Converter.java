// Stand-in for the Retrofit fork's Converter (com.sankuai.meituan.retrofit2), an outside library no
// registry serves.
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Turns values into request bodies and response bodies into values.
 */
public interface Converter<F, T> {
    T convert(F value) throws IOException;

    /**
     * Makes converters for the types a {@link Retrofit} meets; null means "not mine".
     */
    abstract class Factory {
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }

        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            return null;
        }

        public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return null;
        }
    }
}
