/*
 * Opens the system messaging screen prefilled with recipients and text from the page's JSON,
 * leaving the actual send to the user. onExecute parses an SmsMessage, calls sendSMS and returns a
 * status-0 CommonResponse. Its message is "success" whenever parsing produced an object, even if
 * sendSMS then started nothing.
 */
package com.meituan.android.mtnb.system;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;

public class SendSMSCommand extends JsAbstractWebviewCodeCommand {
    @Override
    public Object onExecute(JsNativeCommandResult jsNativeCommandResult) {
        Gson gson = new Gson();
        SmsMessage message = gson.fromJson(this.message.getData(), SmsMessage.class);
        CommonResponse response = new CommonResponse();
        if (message != null) {
            sendSMS(message);
            response.message = "success";
        } else {
            response.message = "failed";
        }
        jsNativeCommandResult.setStatus(10);
        response.status = 0;
        return response;
    }

    private void sendSMS(SmsMessage smsMessage) {
        // Missing content or recipients, or no bridge or activity, skips the intent without any
        // error reaching the response.
        if (smsMessage == null || TextUtils.isEmpty(smsMessage.content) || TextUtils.isEmpty(smsMessage.recipients))
            return;
        JsNativeBridge jsBridge = getJsBridge();
        if (jsBridge == null) {
            return;
        }
        // 打开系统短信界面，由用户确认发送
        Uri smsToUri = Uri.parse("smsto:" + smsMessage.recipients);
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        // sms_body is the extra that carries the text used to prefill the message.
        intent.putExtra("sms_body", smsMessage.content);
        Activity activity = jsBridge.getActivity();
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    static class SmsMessage {
        // 短信接收方
        public String recipients;
        // 短信内容
        public String content;
    }

}
