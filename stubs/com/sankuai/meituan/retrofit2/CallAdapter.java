// Stand-in for the Retrofit fork's CallAdapter (com.sankuai.meituan.retrofit2), an outside library
// no registry serves.
package com.sankuai.meituan.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Adapts a {@link Call} to a service method's return type.
 */
public interface CallAdapter<R, T> {
    /** The type of the converted body. */
    Type responseType();

    T adapt(Call<R> call);

    /**
     * Makes adapters for return types; null means "not mine".
     */
    abstract class Factory {
        public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);

        protected static Type getParameterUpperBound(int index, ParameterizedType type) {
            return Utils.getParameterUpperBound(index, type);
        }

        protected static Class<?> getRawType(Type type) {
            return Utils.getRawType(type);
        }
    }
}
