/*
 * Puts a mock URL prefix, taken from the default shared preferences under "ADB_DEBUG_MOCK_URL", in
 * front of every outgoing OkHttp request URL. The constructor reads the prefix once and registers
 * the interceptor as a preference listener. Later edits to that key then replace the cached prefix
 * and take effect on the next request without rebuilding the client. An empty or absent value
 * leaves requests untouched.
 */
package com.sankuai.meituan.common.net.okhttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class MockUrlInterceptor implements SharedPreferences.OnSharedPreferenceChangeListener, Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Empty string means mocking is off. The constructor and the preference listener write it, and
     * intercept reads it.
     */
    private String mockUrlPrefix;

    public MockUrlInterceptor(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "7727659b17a6bcf65a53a2a1103b4d7d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7727659b17a6bcf65a53a2a1103b4d7d");
            return;
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The default preferences keep only a weak reference to the listener, so this interceptor
        // must stay referenced elsewhere for updates to arrive.
        defaultSharedPreferences.registerOnSharedPreferenceChangeListener(this);
        this.mockUrlPrefix = defaultSharedPreferences.getString("ADB_DEBUG_MOCK_URL", "");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Object[] args = {sharedPreferences, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "94a5ae2b03844f7aae30db43140115fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "94a5ae2b03844f7aae30db43140115fe");
        } else if ("ADB_DEBUG_MOCK_URL".equals(key)) {
            this.mockUrlPrefix = sharedPreferences.getString("ADB_DEBUG_MOCK_URL", "");
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "702cb93eee12f1a64344efa45c92210b", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(args, this, redirect, false, "702cb93eee12f1a64344efa45c92210b");
        }
        Request request = chain.request();
        // When a mock prefix is set, the full original URL is appended to it.
        if (!TextUtils.isEmpty(this.mockUrlPrefix)) {
            String url = request.urlString();
            request = request.newBuilder().url(this.mockUrlPrefix + url).build();
        }
        return chain.proceed(request);
    }
}
