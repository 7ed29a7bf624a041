/*
 * Receives push messages from the OPPO push SDK, filters them and reports the outcome. The first a
 * override parses the message content as JSON and tags it with channel 6. It drops the message as
 * expired when its nonzero expired time is at or before PushTimeUtil's current time, and as a
 * duplicate when MessageStore already holds its pushmsgid; otherwise it hands the message on. Each
 * path sets a status, which goes to PushReporter along with the message's group and id. The second
 * override only forwards to the base class with the application context.
 */
package com.dianping.base.push.pushservice.oppo;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.d;
import com.dianping.base.push.pushservice.MessageStore;
import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushReporter;
import com.dianping.base.push.pushservice.PushResultBuilder;
import com.dianping.base.push.pushservice.dp.impl3v8.PassThroughHandler;
import com.dianping.base.push.pushservice.util.PushTimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class OPPOPushService extends PushService {
    public static ChangeQuickRedirect patchRedirect;

    @Override // com.coloros.mcssdk.PushService
    public final void a(Context context, com.coloros.mcssdk.mode.a message) {
        if (PatchProxy.isSupport(new Object[]{context, message}, this, patchRedirect, false, "da4a4d254110446060a2e0114b50c78d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, message}, this, patchRedirect, false, "da4a4d254110446060a2e0114b50c78d");
            return;
        }
        super.a(context, message);
        // Content is read from field b of the message. A malformed body makes the JSONObject
        // constructor or the required pushmsgid lookup throw, and that ends in status 100.
        String content = message.b;
        PushLogger.log("OPPOPushService", "onMessage called, getContent = " + content);
        JSONObject json = null;
        int status;
        try {
            json = new JSONObject(content);
            String msgId = json.getString("pushmsgid");
            // An absent or zero expired value disables the expiry check. For example, expired 1000
            // with a current time of 1000 counts as expired and gives 103.
            long expired = json.optLong("expired", 0);
            json.put("pushchannel", 6);
            if (expired != 0 && expired <= PushTimeUtil.getCurrentTime(context)) {
                // 消息已过期
                status = 103;
            } else if (MessageStore.getInstance(context).contains(msgId)) {
                // 重复消息
                status = 102;
            } else {
                // Passthrough messages are handled directly, and their id is saved here so that a
                // repeat later yields 102. Other messages go whole to MessageStore.handleMessage.
                if (json.optInt("passthrough", 0) == 1) {
                    PassThroughHandler.handle(context, json);
                    MessageStore.getInstance(context).saveMessageId(msgId);
                } else {
                    MessageStore.getInstance(context).handleMessage(json);
                }
                status = 101;
            }
        } catch (Exception e) {
            PushLogger.logError("OPPOPushService", e.toString());
            status = 100;
        }
        // 上报消息处理结果
        if (PatchProxy.isSupport(new Object[]{context, Integer.valueOf(status), json}, this, patchRedirect, false, "54882f8dd59c20df16e604112799e96b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(status), json}, this, patchRedirect, false, "54882f8dd59c20df16e604112799e96b");
            return;
        }
        // If parsing failed, json is null, so the first put throws; the exception is logged and an
        // empty result is reported with status 100. If only pushmsgid was missing, pushchannel was
        // never added, so type falls back to 8.
        JSONObject result = new JSONObject();
        try {
            result.put("groupid", json.optString("groupid", ""));
            result.put("pushmsgid", json.optString("pushmsgid", ""));
            result.put("type", json.optInt("pushchannel", 8));
        } catch (Exception e) {
            PushLogger.logError("OPPOPushService", e.toString());
        }
        PushReporter.getInstance(context).report(PushResultBuilder.build(context, status, result));
    }

    @Override // com.coloros.mcssdk.PushService
    public final void a(Context context, d message) {
        if (!PatchProxy.isSupport(new Object[]{context, message}, this, patchRedirect, false, "a1f9e8ff5ee64c493efcc5e83d862773", 4611686018427387904L)) {
            // Only the application context is passed on to the base implementation.
            super.a(context.getApplicationContext(), message);
        } else {
            PatchProxy.accessDispatch(new Object[]{context, message}, this, patchRedirect, false, "a1f9e8ff5ee64c493efcc5e83d862773");
        }
    }
}
