/*
 * Takes a broadcast carrying a JSON "data" extra and sends the message it describes through the
 * chat screen that received it. Only contexts that implement IView are handled, and their
 * presenter sends the message. A payload whose messageType has no BellKit translation goes to
 * PicassoMessageSender. Otherwise a SubscriptionMessage is built from the payload and the Picasso
 * extra data. Malformed JSON or a non-numeric number ends handling with a printed stack trace.
 */
package com.dianping.communication.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dianping.communication.plugins.subscription.SubscriptionMessage;
import com.dianping.communication.utils.PicassoMessageSender;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.IChatPresenter;
import com.dianping.parrot.kit.mvp.IView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageReceive extends BroadcastReceiver {
    public static final String SEND_MESSAGE_ACTION = "com.dianping.mta.parrot.publish.key";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "5796c4c4e30432d78010db8ed8b361e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "5796c4c4e30432d78010db8ed8b361e3");
        } else if (intent.getAction() == null || !intent.getAction().equals("com.dianping.mta.parrot.publish.key") || !(context instanceof IView)) {
        } else {
            // The instanceof check above makes this cast hold; the presenter is fetched before the
            // data extra is checked.
            IChatPresenter presenter = ((IView) context).getPresenter();
            String data = intent.getStringExtra("data");
            if (TextUtils.isEmpty(data)) {
                return;
            }
            try {
                JSONObject json = new JSONObject(data);
                String action = json.optString("action");
                JSONObject payload = json.optJSONObject("data");
                // Expected shape: an object whose "action" is "Send" and whose "data" object holds
                // messageType, picassoData, messageBody and messageExtra.
                if (action == null || !action.equals("Send") || payload == null) {
                    return;
                }
                // messageType arrives as text, so "12" parses to 12; a missing field yields an
                // empty string and a NumberFormatException.
                int messageType = Integer.parseInt(payload.optString("messageType"));
                // Parsed before the translate check, so invalid or missing picassoData aborts even
                // messages bound for PicassoMessageSender.
                JSONObject picassoData = new JSONObject(payload.optString("picassoData"));
                String messageBody = payload.optString("messageBody");
                if (BellKit.getInstance().getTranslate(messageType) == null) {
                    PicassoMessageSender.sendPicassoMessage(payload, (IView) context, "", messageType, context);
                    return;
                }
                JSONObject extraData = new JSONObject(picassoData.optString("extraData"));
                String redirectUrl = extraData.optString("redirectUrl");
                // status is nested inside picassoData's extraData string, which must itself be
                // valid JSON text.
                int status = Integer.parseInt(extraData.optString("status"));
                String messageExtra = payload.optString("messageExtra");
                SubscriptionMessage message = SubscriptionMessage.build();
                // A random UUID gives each broadcast a new message id, so a repeated broadcast
                // sends a second message.
                message.extraData(messageExtra).state(status).jumpUrl(redirectUrl).messageBody(messageBody).messageId(UUID.randomUUID().toString()).messageType(MessageTypeGenerate.SEND_SUBSCRIPTION);
                presenter.sendMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
