/*
 * Places a mock URL, stored in the default SharedPreferences under "ADB_DEBUG_MOCK_URL", in front
 * of every request URL. The constructor registers this object as a listener and reads the current
 * value. onSharedPreferenceChanged refreshes the field when that key changes, and intercept reads
 * the field on each request, so clearing the value turns the prefixing off for later requests.
 * Nothing in this class limits the rewrite to debug builds or a channel.
 */
package com.sankuai.meituan.common.net.nvnetwork;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.Interceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;


public class MockUrlInterceptor implements SharedPreferences.OnSharedPreferenceChangeListener, Interceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * An empty string, which is also the default when the key is absent, means requests are not
     * rewritten.
     */
    private String mockUrl;

    public MockUrlInterceptor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1497251a44388040e4e07d2b6b250064", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1497251a44388040e4e07d2b6b250064");
            return;
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(this);
        mockUrl = preferences.getString("ADB_DEBUG_MOCK_URL", "");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (PatchProxy.isSupport(new Object[]{sharedPreferences, key}, this, changeQuickRedirect, false, "ad977ef772d7866d5309a6521aa4133f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sharedPreferences, key}, this, changeQuickRedirect, false, "ad977ef772d7866d5309a6521aa4133f");
            return;
        }
        if ("ADB_DEBUG_MOCK_URL".equals(key)) {
            mockUrl = sharedPreferences.getString("ADB_DEBUG_MOCK_URL", "");
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "bf276c7bcf4548adb5e7e399bb649f73", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "bf276c7bcf4548adb5e7e399bb649f73");
        }
        Request originRequest = chain.request();
        // When a mock URL is set, it is prefixed to the original request URL.
        if (!TextUtils.isEmpty(mockUrl)) {
            String url = originRequest.url();
            // A mock URL M and a request URL U give M directly followed by U with no separator
            // added, so the stored value has to end in whatever the mock endpoint expects before
            // the full original URL.
            originRequest = originRequest.newBuilder().url(mockUrl + url).build();
        }
        return chain.proceed(originRequest);
    }
}
