/*
 * Receives a broadcast whose "data" extra holds JSON such as {"val":2}. It reads the integer val
 * and hands it to the Handler given at construction, as the obj of a fresh Message. Broadcasts
 * with no extras or with an empty data string are ignored.
 */
package com.meituan.tripBiz.library.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenConfigBroadcastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Handler mHandler;

    public ScreenConfigBroadcastReceiver(Handler handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, this, changeQuickRedirect, false, "cbb83f9b32fd958243371dba16b38a31", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{handler}, this, changeQuickRedirect, false, "cbb83f9b32fd958243371dba16b38a31");
            return;
        }
        mHandler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "90f7d39fe6ee4bddc634bc92f84c18a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "90f7d39fe6ee4bddc634bc92f84c18a1");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        String data = bundle.getString("data", "");
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            // Any failure here is caught and printed, and then no message is sent. This covers
            // text that is not a JSON object, a missing val (get returns null) and a val that is
            // not a number.
            JsonObject jsonData = (new JsonParser().parse(data)).getAsJsonObject();
            int value = jsonData.get("val").getAsInt();
            // obtainMessage leaves what at 0, so the receiving Handler can tell these values apart
            // only by obj, which holds a boxed Integer.
            Message msg = mHandler.obtainMessage();
            msg.obj = value;
            mHandler.sendMessage(msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
