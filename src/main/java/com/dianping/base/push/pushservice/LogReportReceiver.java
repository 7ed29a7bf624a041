/*
 * Receives a broadcast whose "message" extra holds JSON. It takes "logdate" and "networkType" from
 * that JSON's "extra" object and passes them to LogReporter with a null middle argument. Missing
 * extras or keys end the work quietly in the catch.
 */
package com.dianping.base.push.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.log.LogReporter;

import org.json.JSONObject;

public class LogReportReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            String msg = intent.getStringExtra("message");
            if (TextUtils.isEmpty(msg)) return;
            JSONObject extra = new JSONObject(msg).getJSONObject("extra");
            LogReporter.report(extra.getString("logdate"), null, extra.getString("networkType"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
