/*
 * Adds a "siua" header to every OkHttp request. Its value is computed on each call from
 * MTGuard.userIdentification for the application context. The returned bytes are turned into a
 * string and passed through stripChinese before the header is set. Null bytes give an empty header
 * value.
 */
package com.sankuai.meituan.common.net.okhttp;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class SiuaHeaderInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The application context is stored instead of the passed one, so a short-lived context given
     * to the constructor is not retained.
     */
    private Context appContext;

    public SiuaHeaderInterceptor(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6ae4fdeade4bc2a881f8a57c1da21d69", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6ae4fdeade4bc2a881f8a57c1da21d69");
            return;
        }
        this.appContext = context.getApplicationContext();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6b7a878c9ff870ce6f29f79a21b616f4", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(args, this, redirect, false, "6b7a878c9ff870ce6f29f79a21b616f4");
        }
        Request request = chain.request();
        // header() replaces any existing "siua" value rather than adding a second one.
        return chain.proceed(request.newBuilder().header("siua", toSafeString(MTGuard.userIdentification(this.appContext))).build());
    }

    public static String toSafeString(byte[] bytes) {
        Object[] args = {bytes};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // new String(bytes) decodes with the platform default charset. Null bytes map straight to
        // "" without calling stripChinese.
        return PatchProxy.isSupport(args, null, redirect, true, "7432de2498093aaf6ee535af0d598b78", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(args, null, redirect, true, "7432de2498093aaf6ee535af0d598b78") : bytes == null ? "" : stripChinese(new String(bytes));
    }

    // Removes CJK ideographs and parentheses, which are not allowed in a header value.
    public static String stripChinese(String value) {
        Object[] args = {value};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Both parentheses sit inside the character class, so each one is removed on its own:
        // "ab(中)c" becomes "abc". Null or empty input returns "".
        return PatchProxy.isSupport(args, null, redirect, true, "6c3fc28934657d45a529fe52b9418df3", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(args, null, redirect, true, "6c3fc28934657d45a529fe52b9418df3") : TextUtils.isEmpty(value) ? "" : value.replaceAll("[(\\u4e00-\\u9fa5)]", "");
    }
}
