/*
 * Fills in the shared AppInfo device id when a connectivity change is broadcast and no id is
 * stored yet. onReceive ignores every other action. When the id is empty, it initializes
 * OneIdHandler on the application context and requests an id through a callback, and that callback
 * writes the id into AppInfo.
 */
package com.meituan.ssologin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.entity.AppInfo;

public class NetworkReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "e6f2db37521a09f49c61bf5b560b5f95", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "e6f2db37521a09f49c61bf5b560b5f95");
            return;
        }
        // Both conditions must hold: once a non-empty id is stored, later broadcasts do nothing,
        // while an empty id lets the next broadcast try again.
        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()) && TextUtils.isEmpty(AppInfo.getInstance().getDeviceId())) {
            try {
                // The handler is taken from the application context, and init is called before
                // getOneId on every attempt.
                OneIdHandler oneIdHandler = OneIdHandler.getInstance(context.getApplicationContext());
                // 初始化
                oneIdHandler.init();
                oneIdHandler.getOneId(new IOneIdCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(String oneId) {
                        if (PatchProxy.isSupport(new Object[]{oneId}, this, changeQuickRedirect, false, "0bbaf6cd4cf4fc954e149ff17aec43c7", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{oneId}, this, changeQuickRedirect, false, "0bbaf6cd4cf4fc954e149ff17aec43c7");
                            return;
                        }
                        // This runs whenever the callback fires, possibly after onReceive has
                        // returned; broadcasts that arrive before then still see an empty id and
                        // start another request.
                        AppInfo.getInstance().setDeviceId(oneId);
                    }
                });
            } catch (Exception e) {
                // A failure in init or getOneId is only printed, and the device id stays empty
                // until a later broadcast succeeds.
                e.printStackTrace();
            }
        }
    }
}
