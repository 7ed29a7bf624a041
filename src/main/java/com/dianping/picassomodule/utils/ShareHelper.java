/*
 * Starts a share screen for a title, description, page URL and image URL. It picks one of two
 * intent formats depending on whether c.b() or c.a() returns true, and does nothing when neither
 * does. It also keeps a shared registry of listeners. When share is given a ShareListener, it
 * stores the listener through putListener under a code made from its hash code and sends that code
 * in the intent.
 */
package com.dianping.picassomodule.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dianping.shield.dynamic.utils.c;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ShareHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static ShareHelper instance;
    /**
     * Created on the first accepted putListener call; entries are only ever added, and a repeated
     * key replaces the earlier listener.
     */
    private Map<String, Object> listeners;

    public static ShareHelper getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d17400984ca4edc11715fc39a5eafd81", 4611686018427387904L)) {
            return (ShareHelper) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d17400984ca4edc11715fc39a5eafd81");
        }
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * Synchronized, so concurrent callers cannot race on the lazy creation of the map or on the
     * put; an empty key or a null listener is ignored.
     */
    public synchronized void putListener(String key, Object listener) {
        Object[] objArr = {key, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5589f40cee637e39e685820ba998c226", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5589f40cee637e39e685820ba998c226");
        } else if (!TextUtils.isEmpty(key) && listener != null) {
            if (this.listeners == null) {
                this.listeners = new HashMap<>();
            }
            this.listeners.put(key, listener);
        }
    }

    public void share(Context context, int shareType, String title, String desc, String url, String imageUrl, boolean direct, boolean animated, ShareListener shareListener) {
        Object[] objArr = {context, Integer.valueOf(shareType), title, desc, url, imageUrl, new Byte(direct ? (byte) 1 : (byte) 0), new Byte(animated ? (byte) 1 : (byte) 0), shareListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "30b9e8e309a07950dfc25d78a7b8c8ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "30b9e8e309a07950dfc25d78a7b8c8ee");
        } else if (c.b()) {
            // The four strings, any of which may be null, travel together in a nested Bundle under
            // the share_data extra; the type and the two flags are top-level extras.
            Bundle bundle = new Bundle();
            bundle.putString("share_data_title", title);
            bundle.putString("share_data_desc", desc);
            bundle.putString("share_data_img", imageUrl);
            bundle.putString("share_data_url", url);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("exampleapp://pmshare"));
            intent.putExtra("share_data", bundle);
            intent.putExtra("isdirect", direct);
            intent.putExtra("share_type", shareType);
            intent.putExtra("animated", animated);
            if (shareListener != null) {
                // A listener whose hashCode() is 12345 is stored under "12345", and the same
                // string is sent as the listenercode extra; a later listener with an equal hash
                // code replaces it in the registry.
                String listenerCode = "" + shareListener.hashCode();
                getInstance().putListener(listenerCode, shareListener);
                intent.putExtra("listenercode", listenerCode);
            }
            context.startActivity(intent);
        } else if (c.a()) {
            // the share bean class is only present in the host app, so it is loaded reflectively
            try {
                // getShareBean is called as a static method with title, desc, url and imageUrl in
                // that order, and its result is cast to Parcelable. A missing class or method, or
                // a result that is not Parcelable, ends up in the catch below.
                Parcelable parcelable = (Parcelable) Class.forName("com.meituan.android.generalcategories.model.ShareBeanInfo").getMethod("getShareBean", String.class, String.class, String.class, String.class).invoke(null, title, desc, url, imageUrl);
                Intent shareIntent = new Intent();
                shareIntent.setData(Uri.parse("examplemarket://www.market.example/shareActivity"));
                shareIntent.putExtra("extra_share_data", parcelable);
                // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Limiting the intent to the caller's own package keeps the shareActivity URI from
                // resolving to an activity in another app.
                shareIntent.setPackage(context.getPackageName());
                context.startActivity(shareIntent);
            } catch (Exception e) {
                // Reflection and launch failures are only printed, so the caller gets no sign that
                // sharing did not start.
                e.printStackTrace();
            }
        }
    }

    public ShareHelper() {
    }
}
