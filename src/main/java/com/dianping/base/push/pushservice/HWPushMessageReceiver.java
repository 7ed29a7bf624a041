/*
 * Handles the Huawei push agent's callbacks for new tokens, incoming payloads and opened
 * notifications, with every statistic going through sendStatisticsLog. A new token is ignored if
 * empty or equal to the stored "hwPushToken" preference, and is otherwise reported under channel
 * 4. A payload is decoded as UTF-8 JSON and tagged with channel 4. It is then dropped as expired
 * (103) or duplicate (102), or else either forwarded as pass-through or saved, and reported as
 * 101. An opened notification launches its "url", if any, and reports 201.
 */
package com.dianping.base.push.pushservice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.dp.impl3v8.PassThroughMessageSender;
import com.dianping.base.push.pushservice.util.PushUtil;
import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receiver of HMS Push Service.
 */
public class HWPushMessageReceiver extends PushEventReceiver {
    private static final String TAG = HWPushMessageReceiver.class.getSimpleName();
    public static final int NOTIFY_TYPE_PASS_THROUGH = 1;

    /**
     * Reports a changed token under channel 4, first logging a -901 bind statistic when no dp push
     * token exists yet.
     */
    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        if (TextUtils.isEmpty(token)) {
            PushLogger.log(TAG, "token is null, return");
            return;
        }

        PushLogger.log(TAG, "token received");

        // if token isnt update, do not report
        if (getHWPushToken(context).equals(token)) {
            PushLogger.log(TAG, "token == local token");
            return;
        }

        // This check only records a statistic; the token is still reported below.
        if (TextUtils.isEmpty(PushClient.getDpPushToken(context))) {
            PushLogger.log(TAG, "dppush token is null");
            if (PushClient.statReporter != null) {
                PushClient.statReporter.pv4(0L, "pushbind", 0, 0, -901, 0, 0, 0, null, null);
            }
        }

        try {
            TokenReporter.getInstance(context).report(4, token);
        } catch (Exception e) {
            PushLogger.logError(TAG, e.getStackTrace().toString());
        }
    }

    /**
     * Returns false on every path, including after a successful dispatch and after any parsing
     * failure.
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        PushLogger.log(TAG, "push msg received");

        try {
            String pushMsg = new String(msg, "UTF-8");
            PushLogger.log(TAG, "msg = " + pushMsg);
            JSONObject msgObj = new JSONObject(pushMsg);
            // getString throws when "pushmsgid" is missing, so such a payload skips all statistics
            // and ends in the generic catch.
            String pushMsgId = msgObj.getString("pushmsgid");
            // A missing or zero "expired" means the message never expires; for example expired
            // 1000 against server time 1200 counts as expired and is reported as 103.
            long expiredTime = msgObj.optLong("expired", 0);

            // Set before any statistic is sent, so sendStatisticsLog reads type 4 for these
            // messages.
            msgObj.put("pushchannel", 4);

            // message is expired
            if (expiredTime != 0L && expiredTime <= PushUtil.getServerTime(context)) {
                sendStatisticsLog(context, 103, msgObj);
                return false;
            }

            // message is duplicate
            if (PushRecordStore.getInstance(context).isDuplicate(pushMsgId)) {
                sendStatisticsLog(context, 102, msgObj);
                return false;
            }

            boolean isPassThrough = msgObj.optInt("passthrough", 0) == NOTIFY_TYPE_PASS_THROUGH;

            // pass-through messages go to the pass-through handler, others are stored
            if (isPassThrough) {
                PassThroughMessageSender.sendPassThroughMsg(context, msgObj);
                // Pass-through messages are only recorded by id, while the rest are stored as
                // whole message objects.
                PushRecordStore.getInstance(context).markPushed(pushMsgId);
            } else {
                PushRecordStore.getInstance(context).saveMessage(msgObj);
            }

            sendStatisticsLog(context, 101, msgObj);

        } catch (UnsupportedEncodingException e) {
            PushLogger.logError(TAG, e.toString());
        } catch (Exception e) {
            PushLogger.logError(TAG, e.toString());
        }

        return false;
    }

    /**
     * Handles only the opened-notification event, and always passes every event on to the
     * superclass afterward, even when handling fails.
     */
    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        PushLogger.log(TAG, "onEvent");
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event)) {
            PushLogger.log(TAG, "NOTIFICATION_OPENED");
            try {
                // The extra is expected to be a JSON array whose first element is the message
                // object; a null bundle or malformed data lands in the catch.
                String msgStr = extras.getString("pushMsg");
                JSONArray params = new JSONArray(msgStr);
                JSONObject msgObj = (JSONObject) params.get(0);

                String url = msgObj.optString("url");
                if (!TextUtils.isEmpty(url)) {
                    Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Needed because the receiver's context is not necessarily an Activity.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                }

                // The open is reported even when the message carries no url.
                sendStatisticsLog(context, 201, msgObj);

            } catch (Exception e) {
                PushLogger.logError(TAG, "onNotificationMessageClicked, enter catch");
                e.printStackTrace();
            }
        }
        super.onEvent(context, event, extras);
    }

    /**
     * Builds a small parameter object of group id, message id and channel type (defaulting to 4),
     * then formats it with the result code and hands it to PushStatistics. If a put fails, the log
     * is still sent with whatever fields were already added.
     */
    private void sendStatisticsLog(Context context, int result, JSONObject msgObj) {

        JSONObject paramObj = new JSONObject();

        try {
            paramObj.put("groupid", msgObj.optString("groupid", ""));
            paramObj.put("pushmsgid", msgObj.optString("pushmsgid", ""));
            paramObj.put("type", msgObj.optInt("pushchannel", 4));
        } catch (Exception e) {
            PushLogger.logError(TAG, e.toString());
        }

        String logData = PushMessageBuilder.buildStatisticsLog(context, result, paramObj);
        PushStatistics.getInstance(context).report(logData);
    }

    /**
     * Reads the last stored Huawei token, with an empty string as the default.
     */
    public String getHWPushToken(Context context) {
        try {
            return PushPrefs.getInstance(context).getString("hwPushToken", "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
