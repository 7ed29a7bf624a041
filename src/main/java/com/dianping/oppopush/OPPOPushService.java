/*
 * Handles each data message from the HeyTap push service: it parses the JSON content, drops
 * expired messages, skips duplicates, forwards pass-through messages and records them, and saves
 * other messages through PushRecordStore. processMessage sets a result code for the outcome, then
 * hands that code and the parsed JSON to reportPushResult, which builds a statistics log and
 * reports it. The duplicate check, the pushed marks and the saved messages all go through the one
 * PushRecordStore instance for the context.
 */
package com.dianping.oppopush;

import android.content.Context;

import com.dianping.base.push.pushservice.dp.impl3v8.PassThroughMessageSender;
import com.dianping.base.push.pushservice.PushRecordStore;
import com.dianping.base.push.pushservice.PushMessageBuilder;
import com.dianping.base.push.pushservice.PushStatistics;
import com.dianping.base.push.pushservice.util.PushUtil;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class OPPOPushService extends CompatibleDataMessageCallbackService {
    /**
     * Checked at the start of each method; when it routes a method to a patch, that method's own
     * body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 通知、透传消息都走这里
     */
    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        Object[] objArr = {context, dataMessage};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "892e62047c82011f475edd7d04a5e863", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "892e62047c82011f475edd7d04a5e863");
            return;
        }
        super.processMessage(context, dataMessage);
        String content = dataMessage.getContent();
        PushLog.log("onMessage called, getContent = " + content);
        JSONObject msgJsonObject = null;
        // The result stays 100 only if parsing or handling throws before another code is set. 103
        // means expired, 102 means duplicate, and 101 means forwarded or saved.
        int result = 100;
        try {
            msgJsonObject = new JSONObject(content);
            // getString throws when pushmsgid is missing, so such a message ends with result 100.
            String msgId = msgJsonObject.getString("pushmsgid");

            // 解析消息过期时间
            long expiredTime = msgJsonObject.optLong("expired", 0L);
            // This is added before the checks, so every later report, including expired and
            // duplicate ones, carries channel 8 in its type field.
            msgJsonObject.put("pushchannel", 8); // 手动添加商户推送渠道oppo
            // An expired value of 0 or a missing one means no expiry. For example, expired 500
            // against server time 600 gives 103, while the same value against 400 goes on to the
            // duplicate check.
            if (expiredTime != 0L && expiredTime <= PushUtil.getServerTime(context)) {
                result = 103; // 过期，丢弃信息
            } else if (PushRecordStore.getInstance(context).isDuplicate(msgId)) {
                result = 102;
            } else {
                int isPassthroughMsg = msgJsonObject.optInt("passthrough", 0);
                if (isPassthroughMsg == 1) { // 透传
                    PassThroughMessageSender.sendPassThroughMsg(context, msgJsonObject);
                    // 缓存mid，避免重复上报
                    PushRecordStore.getInstance(context).markPushed(msgId);
                } else {
                    PushRecordStore.getInstance(context).saveMessage(msgJsonObject);
                }
                result = 101;
            }
        } catch (Exception e) {
            // Failures are only logged, and the report below still runs with whatever result code
            // was set last.
            PushLog.log(e.toString());
        }

        reportPushResult(context, result, msgJsonObject);
    }

    private void reportPushResult(Context context, int result, JSONObject msgJsonObject) {
        Object[] objArr = {context, new Integer(result), msgJsonObject};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b01055f5197e09c47c3395b6acad6d36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b01055f5197e09c47c3395b6acad6d36");
            return;
        }
        // If parsing failed, msgJsonObject is null, so the first put throws into the catch and the
        // report goes out with empty extras. Otherwise missing fields default to empty strings and
        // channel 8.
        JSONObject extras = new JSONObject();
        try {
            extras.put("groupid", msgJsonObject.optString("groupid", ""));
            extras.put("pushmsgid", msgJsonObject.optString("pushmsgid", ""));
            extras.put("type", msgJsonObject.optInt("pushchannel", 8));
        } catch (Exception e) {
            PushLog.logError("sendStatisticsLog", e);
        }

        String statisticsLog = PushMessageBuilder.buildStatisticsLog(context, result, extras);
        PushStatistics.getInstance(context).report(statisticsLog);
    }
}
