/*
 * Supplies an Environment whose app name, uuid, channel and token are fixed when it is
 * constructed. getAppnm prefers the given name and falls back to the base class's APP_NAME
 * meta-data lookup when that name is null or empty. The other three getters return the stored
 * values as given, null included.
 */
package com.meituan.android.common.performance.serialize;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultEnvironment extends Environment {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String appnm;
    private String uuid;
    private String ch;

    private String token;

    public DefaultEnvironment(Context context, String appnm, String uuid, String ch, String token) {
        // super(context) runs before the PatchProxy check, so the base fields such as os and
        // device model are filled even when dispatch replaces the rest of this constructor.
        super(context);
        if (PatchProxy.isSupport(new Object[]{context, appnm, uuid, ch, token}, this, changeQuickRedirect, false, "b842527516d82509deaae37802386d51", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, appnm, uuid, ch, token}, this, changeQuickRedirect, false, "b842527516d82509deaae37802386d51");
            return;
        }
        this.appnm = appnm;
        this.uuid = uuid;
        this.ch = ch;
        this.token = token;
    }

    @Override
    public String getAppnm() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6c5cf235144e886f0f21595de0532a2", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6c5cf235144e886f0f21595de0532a2");
        }
        if (TextUtils.isEmpty(appnm)) {
            return super.getAppnm();
        }
        return appnm;
    }

    @Override
    public String getUuid() {
        return this.uuid;
    }

    @Override
    public String getCh() {
        return this.ch;
    }

    @Override
    public String getToken() {
        return this.token;
    }
}
