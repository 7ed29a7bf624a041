/*
 * Adds a business-card function item that asks the chat presenter for a business card when picked
 * and sends it as a Picasso message. The card arrives asynchronously through a ReceiveCallback.
 * Only then is the JSON payload assembled and handed to PicassoMessageSender, together with this
 * item's name and type. The payload's picassoData has the same imBaseInfo plus extraData shape
 * that CardMessageTranslator rebuilds on receipt. Type 1 matches the viewType that CardViewHolder
 * is registered under.
 */
package com.dianping.communication.plugins.card;

import com.dianping.communication.R;

import android.app.Activity;

import com.dianping.communication.utils.PicassoMessageSender;
import com.dianping.models.BusinessCardDO;
import com.dianping.parrot.annotation.ExtraFunctionItem;
import com.dianping.parrot.kit.commons.callback.IFunctionSelectedListener;
import com.dianping.parrot.kit.commons.function.AFunction;
import com.dianping.parrot.kit.commons.interfaces.IFunction;
import com.dianping.parrot.kit.mvp.IChatPresenter;
import com.dianping.parrot.kit.mvp.IView;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

@ExtraFunctionItem(linkName = "Card")
public class CardFunctionItem extends AFunction {

    private IFunctionSelectedListener listener;

    public CardFunctionItem() {
        super("名片");
        listener = new IFunctionSelectedListener() {
            @Override
            public void onFunctionSelected(IFunction baseItem, WeakReference<Activity> activityWeakReference) {
                if (activityWeakReference == null || activityWeakReference.get() == null) {
                    return;
                }
                Activity activity = activityWeakReference.get();

                // The activity must be an IView with a non-null presenter, or the selection is
                // silently dropped.
                if (activity instanceof IView) {
                    IChatPresenter iChatPresenter = ((IView) activity).getPresenter();
                    if (iChatPresenter!=null){
                        iChatPresenter.getBusinessCard(new ReceiveCallback<BusinessCardDO>() {
                            @Override
                            public void onReceive(BusinessCardDO bcdo) {
                                // A null card sends nothing.
                                if (bcdo != null){
                                    JSONObject picassoJs = new JSONObject();
                                    try {
                                        picassoJs.put("jsName", "MTAParrotPicassoJS/src/message/BusinessCardItem-bundle.js");
                                        picassoJs.put("messageBody", iChatPresenter.getShopId());
                                        JSONObject picassoData = new JSONObject();
                                        JSONObject imBaseInfo = new JSONObject();
                                        // selfId is the shop id and peerId is the user id, the
                                        // same pairing the receive side builds from
                                        // imMessageData.shopId and userId.
                                        imBaseInfo.put("selfId", iChatPresenter.getShopId());
                                        imBaseInfo.put("peerId", iChatPresenter.getUserId());
                                        picassoData.put("imBaseInfo", imBaseInfo);
                                        // The card's JSON is parsed back into a JSONObject so that
                                        // extraData nests as an object rather than a quoted
                                        // string. A malformed result throws JSONException, and
                                        // then nothing is sent.
                                        picassoData.put("extraData", new JSONObject(bcdo.toJson()));
                                        // picassoData is stored as a serialized string, not as a
                                        // nested object.
                                        picassoJs.put("picassoData", picassoData.toString());

                                        PicassoMessageSender.sendPicassoMessage(picassoJs, (IView) activity, CardFunctionItem.this.getName(), CardFunctionItem.this.getType(), activity);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onReceiveError(String msg) {

                            }
                        });
                    }

                }


            }
        };
    }

    @Override
    public void setListener(IFunctionSelectedListener listener) {

    }

    @Override
    public IFunctionSelectedListener getListener() {
        return listener;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getDefIconId() {
        return R.drawable.chatplug_button_card;
    }
}
