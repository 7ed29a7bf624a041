/*
 * Tracks whether a VPN is connected, from broadcasts carrying a "connection_state" extra.
 * onReceive filters by action, turns the extra into a string, logs it, and sets the static
 * isVpnConnected for other code to read.
 */
package com.meituan.mars.android.collector.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class ConnectivityReceiver extends BroadcastReceiver {
    private static final String TAG = "ConnectivityReceiver ";

    private static final String KEY_ACTION = "com.meituan.android.common.locate.provider.ConnectivityReceiver";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared static flag written only by onReceive; it starts false.
     */
    public static boolean isVpnConnected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the patch dispatcher reports a redirect, the call is handed there and none of the
        // logic below runs.
        if(PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect,
                false, "8794809f90fa6fe68b322cad0e5fa2c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect,
                    false, "8794809f90fa6fe68b322cad0e5fa2c1");
            return;
        }
        // Broadcasts with any other action are ignored and leave the flag unchanged.
        if (!KEY_ACTION.equals(intent.getAction())){
            return;
        }
        final Serializable connectionStateObj = intent.getSerializableExtra("connection_state");
        // A missing extra becomes an empty string, so no branch below matches and the flag keeps
        // its value.
        String connectionState = (connectionStateObj == null) ? "" : connectionStateObj.toString();
        LogUtils.d(TAG + connectionState.toString());
        if (connectionState.equals("CONNECTING")) {
            LogUtils.d( "ConnectivityReceiver CONNECTING");
            isVpnConnected = false;
        } else if (connectionState.equals("CONNECTED")) {
            LogUtils.d( "ConnectivityReceiver CONNECTED");
            // Only CONNECTED sets true; CONNECTING, IDLE and DISCONNECTING all clear it.
            isVpnConnected = true;
        } else if (connectionState.equals("IDLE")) {
            // vpn尚未连接或者已断开连接
            LogUtils.d( "ConnectivityReceiver IDLE " + "errorCode: " + intent.getIntExtra("err", 0));
            isVpnConnected = false;
        } else if (connectionState.equals("DISCONNECTING")) {
            LogUtils.d( "ConnectivityReceiver DISCONNECTING");
            isVpnConnected = false;
        }
    }
}
