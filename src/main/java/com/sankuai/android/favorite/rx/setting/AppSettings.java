/*
 * Reads the user's no-picture preference from a private shared-preferences store and decides
 * whether images may be fetched. getInstance builds one shared object on its first call and
 * returns it afterwards, and canLoadImage combines isNoPicMode with the current Wi-Fi state;
 * ImageUtils asks it once per image load.
 */
package com.sankuai.android.favorite.rx.setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NetworkUtils;

public final class AppSettings {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created by the first getInstance call and reused after that; the context passed to later
     * calls is ignored.
     */
    private static AppSettings instance;
    private SharedPreferences preferences;
    private Context appContext;

    /**
     * When PatchProxy.isSupport reports a redirect for this constructor, the call goes to
     * PatchProxy.accessDispatch and neither field is set; the other methods follow the same
     * pattern and return the dispatched result instead.
     */
    public AppSettings(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "07648f4e51f6df9b33d2bb34aaf0cef5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "07648f4e51f6df9b33d2bb34aaf0cef5");
            return;
        }
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold on to the caller's context.
        appContext = context.getApplicationContext();
    }

    public static AppSettings getInstance(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "866f9a9c85f123c8e649304ea6236817", 4611686018427387904L)) {
            return (AppSettings) PatchProxy.accessDispatch(objArr, null, redirect, true, "866f9a9c85f123c8e649304ea6236817");
        }
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public boolean isNoPicMode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "853b68bb799cd52e9fbd57864effeeb4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "853b68bb799cd52e9fbd57864effeeb4")).booleanValue();
        }
        // Defaults to false when the key was never written, so images load unless the user turned
        // the mode on.
        return preferences.getBoolean("settings_no_pic_mode", false);
    }

    public boolean canLoadImage() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "2eae1b3a33333598f16951c85dc7b31f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "2eae1b3a33333598f16951c85dc7b31f")).booleanValue();
        }
        // True if no-picture mode is off, or if it is on but Wi-Fi is connected; for example, mode
        // on while on mobile data gives false.
        return !isNoPicMode() || NetworkUtils.isWifiConnected(appContext);
    }
}
