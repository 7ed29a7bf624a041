/*
 * Receives cross-process publish broadcasts and passes their JSON payload to
 * JsHandlerFactory.publishOnReceive, so handlers in this process see events published by other
 * processes.
 */
package com.sankuai.meituan.android.knb.multiprocess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class PublishReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1685cb9f68997b750c11e132aed3f1de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1685cb9f68997b750c11e132aed3f1de");
            return;
        }
        JSONObject message = null;
        // Drops broadcasts that have no pid extra or that this same process sent, so a process
        // never re-delivers its own publish.
        if (intent == null || !intent.hasExtra("pid") || intent.getIntExtra("pid", -1) == Process.myPid()) {
            return;
        }
        String publish = intent.getStringExtra("publish");
        if (TextUtils.isEmpty(publish)) {
            return;
        }
        // Malformed JSON is swallowed, which leaves message null so the broadcast is quietly
        // ignored below.
        try {
            message = new JSONObject(publish);
        } catch (Throwable unused) {
        }
        if (message == null) {
            return;
        }
        JsHandlerFactory.publishOnReceive(message);
    }
}
