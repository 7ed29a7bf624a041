/*
 * Declares an interceptor that receives a chain giving the original request, the current request
 * and the method, and can pass a modified request onward through proceed.
 */
package com.meituan.android.mrn.network;

import com.meituan.android.mrn.module.utils.MRNModuleCallback;

import org.json.JSONObject;

public interface MRNRequestModuleInterceptor {

    void intercept(Chain chain, MRNModuleCallback callback);

    public static interface Chain {
        JSONObject getOriginalRequest();

        JSONObject getRequest();

        String getMethod();

        void proceed(JSONObject modifiedRequest, MRNModuleCallback callback);
    }


}
