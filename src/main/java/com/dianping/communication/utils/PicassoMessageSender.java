/*
 * Builds a chat message rendered by a Picasso view controller from a params object and sends it
 * through the view's presenter once the controller input has been computed. The message gets a
 * random id, a type chosen from the jsName parameter, a multi-type built from name and type, and a
 * body. The controller input receives the script, the picassoData string with the two chat ids
 * added, and a width. Sending happens only from the subscriber's onNext, after compute(context)
 * emits.
 */
package com.dianping.communication.utils;

import android.content.Context;

import com.dianping.communication.plugins.picasso.PicassoMessage;
import com.dianping.parrot.kit.commons.interfaces.IMsgType;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.IView;
import com.dianping.parrot.kit.utils.PicassoJsHelper;
import com.dianping.picasso.rx.PicassoSubscriber;
import com.dianping.picassocontroller.vc.PicassoVCInput;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.UUID;

import org.json.JSONObject;

public class PicassoMessageSender {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void sendPicassoMessage(JSONObject params, final IView iView, final String name, final int type, Context context) {
        Object[] objArr = {params, iView, name, new Integer(type), context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "4355a9200ebd4435ac271be161fed059", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "4355a9200ebd4435ac271be161fed059");
            return;
        }
        final PicassoMessage message = PicassoMessage.build();
        message.messageId(UUID.randomUUID().toString());
        // The "type" parameter of jsName picks the message type: exactly "0" selects SEND_PICASSO,
        // and any other value selects SEND_PICASSOEMPTY.
        message.messageType(PicassoJsHelper.getParameter(params.optString("jsName"), "type").equals("0") ? MessageTypeGenerate.SEND_PICASSO : MessageTypeGenerate.SEND_PICASSOEMPTY);
        message.setMultiType(new IMsgType() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getType() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                // The int type is exposed as its decimal string, so 5 becomes "5".
                return PatchProxy.isSupport(objArr, this, redirect, false, "f78827a5bdac94c6865a53b404cbfb54", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "f78827a5bdac94c6865a53b404cbfb54") : "" + type;
            }
        });
        message.messageBody(params.optString("messageBody"));
        final PicassoVCInput picassoVCInput = new PicassoVCInput();
        message.picassoVcJsName(params.optString("jsName"));
        picassoVCInput.jsContent = PicassoJsHelper.getJsFile(params.optString("jsName"));
        // optString returns an empty string for a missing key. That empty string cannot be parsed
        // as a JSON object, so the catch below leaves picassoData as it was.
        String picassoData = params.optString("picassoData");
        try {
            JSONObject dataObject = new JSONObject(picassoData);
            JSONObject baseInfo = new JSONObject();
            // With no presenter, imBaseInfo is still added but as an empty object. Only the two
            // ids are added here, unlike the fuller block built by ImBaseInfoUtils.
            if (iView.getPresenter() != null) {
                baseInfo.put("selfId", iView.getPresenter().getShopId());
                baseInfo.put("peerId", iView.getPresenter().getUserId());
            }
            dataObject.put("imBaseInfo", baseInfo);
            picassoData = dataObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        picassoVCInput.jsonData = picassoData;
        if (context != null) {
            // The width is two thirds of the screen width, converted from px to dip. The division
            // by 3 is an integer division done before doubling. For 1080 px at density 3.0,
            // 1080/3*2 = 720 px, which becomes 240 dip. With a null context a fixed 250 is used.
            picassoVCInput.width = DensityUtils2.px2dip(context, (float) ((ScreenUtils.getScreenWidth(context) / 3) * 2));
        } else {
            picassoVCInput.width = 250;
        }
        // Each emitted value re-attaches its input and sends the same message object again.
        // Because onError and onCompleted are empty, a failed or empty computation sends nothing
        // and reports nothing.
        picassoVCInput.compute(context).subscribe(new PicassoSubscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(Object obj) {
                onInput((PicassoVCInput) obj);
            }

            public void onInput(PicassoVCInput picassoVCInput) {
                Object[] objArr = {picassoVCInput};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "601181775127282267ef4f1dd8d1521b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "601181775127282267ef4f1dd8d1521b");
                    return;
                }
                message.picassoVCInput(picassoVCInput);
                // The view is checked for null here, but its presenter is not.
                if (iView != null) {
                    iView.getPresenter().sendMessage(message);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable th) {
            }
        });
    }
}
