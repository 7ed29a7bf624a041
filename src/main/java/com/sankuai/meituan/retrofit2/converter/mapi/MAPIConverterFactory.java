/*
 * Supplies a Retrofit converter factory that pairs two converters: one decodes response bodies
 * through DefaultMApiService, the other builds request bodies from a Gson type adapter. Callers
 * get the factory from either create method or from the constructor. The stored Gson is used only
 * when a request body converter is asked for, to resolve an adapter for the declared parameter
 * type. Each method first checks the shared static changeQuickRedirect hook through PatchProxy.
 * When a patch claims the call, the method returns the dispatched result instead of running its
 * own body.
 */
package com.sankuai.meituan.retrofit2.converter.mapi;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public class MAPIConverterFactory extends Converter.Factory {
    /**
     * One static hook is shared by every instance and every method here, so a patch installed on
     * it redirects calls on all factories at once.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static MAPIConverterFactory create() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The string and the long only identify this method to the patch lookup; the null target
        // and the true flag mark a static call.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3a00f14df40329f144e86659c641bc82", 6917529027641081856L)) {
            return (MAPIConverterFactory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3a00f14df40329f144e86659c641bc82");
        }
        // Delegates to the Gson overload, so a default-configured Gson becomes the instance later
        // used to resolve request adapters.
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static MAPIConverterFactory create(Gson gson) {
        Object[] objArr = {gson};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "099e3556aca60f61ad9444fee88ac98f", 6917529027641081856L)) {
            return (MAPIConverterFactory) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "099e3556aca60f61ad9444fee88ac98f");
        }
        return new MAPIConverterFactory(gson);
    }

    /**
     * Set once by the constructor and read only in requestBodyConverter; a null passed in is
     * stored as it is and fails only there, when getAdapter is called on it.
     */
    private Gson gson;

    public MAPIConverterFactory(Gson gson) {
        Object[] objArr = {gson};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch takes the constructor, the patched body runs instead and this method does
        // not assign the gson field.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "621dfe2859da0cfb9203ca5d9ed2cd55", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "621dfe2859da0cfb9203ca5d9ed2cd55");
        } else {
            this.gson = gson;
        }
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Object[] objArr = {type, annotations, retrofit};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2123b89435dd6a959f933eb62d40149", 6917529027641081856L)) {
            return (Converter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2123b89435dd6a959f933eb62d40149");
        }
        // The declared type, the annotations and the Gson are not consulted, so every response
        // type gets a new decoding converter, and the cast to the target type happens inside
        // convert.
        return new MAPIResponseBodyConverter<>();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        Object[] objArr = {type, parameterAnnotations, methodAnnotations, retrofit};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "caa0e71da2df9c374e539675fac74001", 6917529027641081856L)) {
            return (Converter) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "caa0e71da2df9c374e539675fac74001");
        }
        // TypeToken.get wraps the reflected parameter type, so a List<String> parameter yields a
        // token for List<String>, and Gson returns the adapter for it when the converter is
        // created rather than on each request.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        // The converter receives the same Gson instance that resolved the adapter.
        return new MAPIRequestBodyConverter<>(gson, adapter);
    }
}
