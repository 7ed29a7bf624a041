/*
 * Runs the side requests of a merchant chat screen through ImMerchantDataService and reports each
 * reply to a ChatActionListener. The requests cover the agreement-sign prompt, chat hints, the
 * transfer button, online-status changes and knowledge-type updates for a sent message. Each
 * public request method sends one call with its own anonymous DataResultCallback. Only the
 * single-object reply is acted on; array replies and errors are dropped in every callback.
 * setParams supplies the userId, shopId and bizId that loadActionInfo and loadTransferButton send,
 * so those two send nulls if they run before it.
 */
package com.dianping.communication.presenter;

import com.dianping.archive.DPObject;
import com.dianping.communication.callback.DataResultCallback;
import com.dianping.communication.data.ImMerchantDataApi;
import com.dianping.communication.data.ImMerchantDataService;
import com.dianping.communication.view.ChatActionListener;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.mvp.IPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AgreementPresenter implements IPresenter {

    /**
     * Robust hot-patch hook. When PatchProxy.isSupport reports a patch for a method,
     * accessDispatch runs the patch in place of the body below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Target of every reply. loadAgreement and loadActionInfo check it for null before the call,
     * while the other callbacks call it directly.
     */
    public ChatActionListener view;

    /**
     * These three identifiers are assigned only in setParams and stay null until it runs.
     * getUserId and getShopId return the first two, and loadActionInfo reads bizId directly.
     */
    public String userId;
    public String shopId;
    public String bizId;

    /**
     * Assigned in the constructor. Every request method goes through it, so a patched constructor
     * that skips the assignment leaves it null.
     */
    public ImMerchantDataApi requestService;

    public AgreementPresenter(ChatActionListener view) {
        Object[] objArr = new Object[]{view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "31fcc87e284181f9a4cf387aadae18ff", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "31fcc87e284181f9a4cf387aadae18ff");
            // A patched constructor returns early here, so requestService and view are left
            // unassigned by this body.
            return;
        }
        this.requestService = new ImMerchantDataService();
        this.view = view;
    }

    /**
     * Replaces all three identifiers together on each call. Null arguments are stored as given,
     * and a later call overwrites earlier values rather than merging with them.
     */
    public void setParams(String userId, String shopId, String bizId) {
        Object[] objArr = {userId, shopId, bizId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ec64f6ca97757e7cd29588749696931d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ec64f6ca97757e7cd29588749696931d");
            return;
        }
        this.userId = userId;
        this.shopId = shopId;
        this.bizId = bizId;
    }

    /**
     * Sends status as the new online status. The view is cleared only when the reply's "result" flag is
     * set. A cleared flag, an array reply or an error leaves the view as it was.
     */
    public void requestConfirm(int status) {
        Object[] objArr = {Integer.valueOf(status)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c88dc60ef3f4a937c107b5c66fb9f3a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c88dc60ef3f4a937c107b5c66fb9f3a3");
            return;
        }
        this.requestService.changeOnlineStatus(status, new DataResultCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dianping.communication.callback.DataResultCallback
            public void result(DPObject dPObject) {
                Object[] objArr = {dPObject};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "054d2a686b8594e3796d6c5c737f08eb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "054d2a686b8594e3796d6c5c737f08eb");
                } else if (dPObject.getBoolean("result")) {
                    AgreementPresenter.this.view.onClear();
                }
            }

            @Override // com.dianping.communication.callback.DataResultCallback
            public void result(DPObject[] dPObjectArr) {
            }

            @Override // com.dianping.communication.callback.DataResultCallback
            public void error(String msg) {
            }
        });
    }

    /**
     * Sends the message body, its intentRobotId and imMerchantId to updateKnowledgeType. The callback
     * captures baseMessage, so onMessageSent receives the same instance together with the reply.
     */
    public void sendMessage(BaseMessage baseMessage, String imMerchantId) {
        Object[] objArr = {baseMessage, imMerchantId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d015fedf99be2009290b35755ce3950", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d015fedf99be2009290b35755ce3950");
        } else if (this.requestService != null) {
            // Only the body and the intentRobotId are taken from the message for the request,
            // while the whole message instance stays captured for the reply.
            this.requestService.updateKnowledgeType(baseMessage.getMessageBody(), baseMessage.intentRobotId(), imMerchantId, new DataResultCallback() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.dianping.communication.callback.DataResultCallback
                public void result(DPObject[] dPObjectArr) {
                }

                @Override // com.dianping.communication.callback.DataResultCallback
                public void result(DPObject dPObject) {
                    Object[] objArr = {dPObject};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f0e33b0188a523abe61312880f9c478d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f0e33b0188a523abe61312880f9c478d");
                    } else {
                        // The reply is passed on unread, so the view decides which of its fields
                        // matter.
                        AgreementPresenter.this.view.onMessageSent(dPObject, baseMessage);
                    }
                }

                @Override // com.dianping.communication.callback.DataResultCallback
                public void error(String msg) {
                }
            });
        }
    }

    /**
     * Asks whether the merchant still has to sign an agreement. The view hears about it only
     * through onAlert, and only when the reply says signing is needed.
     */
    public void loadAgreement() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f18697d6d14f696dd3bd8f70a32783a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f18697d6d14f696dd3bd8f70a32783a4");
        } else if (this.requestService != null) {
            this.requestService.queryAgreementSign(new DataResultCallback() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.dianping.communication.callback.DataResultCallback
                public void result(DPObject[] dPObjectArr) {
                }

                @Override // com.dianping.communication.callback.DataResultCallback
                public void result(DPObject dPObject) {
                    Object[] objArr = {dPObject};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "345750f5156a0e5a77a026ea3d839b82", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "345750f5156a0e5a77a026ea3d839b82");
                        return;
                    }
                    // All three fields are read before the needSign test, but the URL and code are
                    // used only when that test passes.
                    String agreementUrl = dPObject.getString("agreementUrl");
                    boolean needSign = dPObject.getBoolean("needSign");
                    int agreementCode = dPObject.getInt("agreementCode");
                    // Example: with needSign false, nothing happens whatever agreementUrl holds.
                    // With needSign true and a view present, onAlert receives that URL and the
                    // agreementCode as read.
                    if (needSign && AgreementPresenter.this.view != null) {
                        AgreementPresenter.this.view.onAlert(agreementUrl, agreementCode);
                    }
                }

                @Override // com.dianping.communication.callback.DataResultCallback
                public void error(String msg) {
                }
            });
        }
    }

    /**
     * Fetches the chat hint for the current shop, user and bizId, and forwards its four strings to
     * onSend. The reply carries no flag, so every successful reply reaches a non-null view.
     */
    public void loadActionInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "784f3f5644992a53373040977fbb288a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "784f3f5644992a53373040977fbb288a");
        } else if (this.requestService != null) {
            // Shop and user come through the getters and bizId through the field, and setParams
            // sets all three.
            this.requestService.queryShopChatHint(getShopId(), getUserId(), this.bizId, new DataResultCallback() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.dianping.communication.callback.DataResultCallback
                public void result(DPObject[] dPObjectArr) {
                }

                @Override // com.dianping.communication.callback.DataResultCallback
                public void result(DPObject dPObject) {
                    Object[] objArr = {dPObject};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa1d5aa94edadfe494b2bcabe3a977f2", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa1d5aa94edadfe494b2bcabe3a977f2");
                        return;
                    }
                    String tag = dPObject.getString("tag");
                    // Keys are read exactly as spelled, and their casing differs: "clickurl" and
                    // "bizid" are lowercase while "clickText" is not.
                    String clickUrl = dPObject.getString("clickurl");
                    // hintBizId is read from the reply and is independent of the bizId field sent
                    // in the request, so the two need not be equal.
                    String hintBizId = dPObject.getString("bizid");
                    String clickText = dPObject.getString("clickText");
                    if (AgreementPresenter.this.view != null) {
                        AgreementPresenter.this.view.onSend(tag, clickUrl, hintBizId, clickText);
                    }
                }

                @Override // com.dianping.communication.callback.DataResultCallback
                public void error(String msg) {
                }
            });
        }
    }

    /**
     * Asks whether the chat should offer a transfer for the current shop and user. When it should,
     * the view receives the reply's jump URL through onText.
     */
    public void loadTransferButton() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02f0ce98edb6d95bddaae56476f21765", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02f0ce98edb6d95bddaae56476f21765");
            return;
        }
        this.requestService.queryShowTransfer(getShopId(), getUserId(), new DataResultCallback() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dianping.communication.callback.DataResultCallback
            public void result(DPObject[] dPObjectArr) {
            }

            @Override // com.dianping.communication.callback.DataResultCallback
            public void result(DPObject dPObject) {
                Object[] objArr = {dPObject};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ee0de185e4d305f5471cffd63c80d9e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1ee0de185e4d305f5471cffd63c80d9e");
                } else if (dPObject.getBoolean("showTransferButton")) {
                    String jumpUrl = dPObject.getString("jumpUrl");
                    AgreementPresenter.this.view.onText(jumpUrl);
                }
            }

            @Override // com.dianping.communication.callback.DataResultCallback
            public void error(String msg) {
            }
        });
    }

    /**
     * The name and logo getters return null because this presenter keeps only ids.
     */
    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getUserName() {
        return null;
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getUserLogo() {
        return null;
    }

    /**
     * Returns the userId from the last setParams call, or null before any call. This value is what
     * loadActionInfo and loadTransferButton send.
     */
    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getUserId() {
        return this.userId;
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getShopName() {
        return null;
    }

    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getShopLogo() {
        return null;
    }

    /**
     * Returns the shopId from the last setParams call, or null before any call. Both
     * loadActionInfo and loadTransferButton pass it as their first argument.
     */
    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public String getShopId() {
        return this.shopId;
    }

    /**
     * Leaves view and requestService in place, so replies that arrive after this call are still
     * delivered to the view.
     */
    @Override // com.dianping.parrot.kit.mvp.IPresenter
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb1335efcfb5f6a6291aab94b6c36b59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb1335efcfb5f6a6291aab94b6c36b59");
        }
    }
}
