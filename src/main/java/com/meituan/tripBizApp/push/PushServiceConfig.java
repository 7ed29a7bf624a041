/*
 * Supplies fixed values to the superclass h through overridden methods: a device id read from
 * BaseConfig, the Wi-Fi MAC address, an app name from string resources, a fixed deep-link URI,
 * three drawable ids and a color id. The Context given to the constructor is kept for c() and d(),
 * which reach a system service and resources through it; the other overrides return constants or a
 * static field.
 */
package com.meituan.tripBizApp.push;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.dianping.base.push.pushservice.h;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.base.BaseConfig;
import com.meituan.tripBizApp.R;

public class PushServiceConfig extends h {
    /**
     * When PatchProxy.isSupport reports a replacement through this field, a method hands its
     * arguments to PatchProxy.accessDispatch and returns that result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only when the constructor body runs, so it stays null if the constructor call is
     * dispatched to PatchProxy.
     */
    private Context context;

    public PushServiceConfig(Context context) {
        Object[] params = new Object[]{context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "21038b74a0663298027455bdf1ff8658", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "21038b74a0663298027455bdf1ff8658");
            return;
        }
        this.context = context;
    }

    @Override
    public String b() {
        return BaseConfig.deviceId;
    }

    @Override
    public String c() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "12c5c08a65433f38d51c89ec823a7bc3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, false, "12c5c08a65433f38d51c89ec823a7bc3");
        }
        try {
            // Any exception here, such as a null result from getConnectionInfo, is caught below
            // and turned into "1", so the method returns "1" instead of throwing.
            WifiManager wifiManager = (WifiManager) this.context.getSystemService("wifi");
            if (wifiManager != null) {
                return wifiManager.getConnectionInfo().getMacAddress();
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
            return "1";
        }
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public String d() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "7b093cd6d2a105c194afafcc516e3025", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(params, this, redirect, false, "7b093cd6d2a105c194afafcc516e3025");
        }
        // Read from resources on each call rather than cached.
        return this.context.getResources().getString(R.string.trip_biz_app_name);
    }

    @Override
    public String e() {
        return "imeituan://www.tripbiz.com/homepage";
    }

    @Override
    public int f() {
        return R.drawable.icon_backward;
    }

    @Override
    public int g() {
        return R.drawable.icon_backward;
    }

    @Override
    public int h() {
        return R.drawable.icon_backward;
    }

    @Override
    public int i() {
        return R.color.xmui_in_link_message_color;
    }
}
