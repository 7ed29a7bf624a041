/*
 * Fetches and applies read receipts for messages. For an event whose fromUid is another user,
 * handleReceipt calls queryReceipt, which sends an HTTP request. That request's
 * FetchReceiptCountTask handler stores the counts in the receipt table and passes them back, and
 * listeners then get onReceiptUpdated through the notifier dispatcher. For an event whose fromUid
 * is the current user, the stored message is updated locally and listeners are told directly. The
 * static requestTimes map is shared by every instance, so only the newest query per message uuid
 * goes ahead.
 */
package com.sankuai.xm.im.message.receipt;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.ImRequest;
import com.sankuai.xm.base.callback.Callback2;
import com.sankuai.xm.base.util.net.JsonWrapper;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.cache.DBProxy;
import com.sankuai.xm.im.cache.bean.DBMessage;
import com.sankuai.xm.im.cache.bean.DBReceipt;
import com.sankuai.xm.im.http.ApiPaths;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.MessageReceipt;
import com.sankuai.xm.im.notifier.NotifierDispatcher;
import com.sankuai.xm.im.notifier.NotifierTask;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.network.httpurlconnection.HttpResponseHandler;
import com.sankuai.xm.network.httpurlconnection.HttpUrlConnectionManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONObject;

public class ReceiptController {
    /**
     * Checked at the start of every method: when PatchProxy.isSupport accepts the call, it goes to
     * PatchProxy.accessDispatch and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    // Latest request time per message uuid; responses of older requests are dropped.
    private static ConcurrentMap<String, Long> requestTimes = new ConcurrentHashMap();
    /**
     * Receipt listeners; they are always copied into a fresh set before iterating, so a listener
     * callback never walks the live set.
     */
    private HashSet<IMManager.ReceiptListener> listeners;

    public ReceiptController() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3610d0394578e528dc55af6a5e8449b8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3610d0394578e528dc55af6a5e8449b8");
            return;
        }
        this.listeners = new HashSet();
    }

    public void handleReceipt(long msgId, String msgUuid, long fromUid, int category) {
        Object[] objArr = {new Long(msgId), msgUuid, new Long(fromUid), new Integer(category)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "efe58d3e670b6c9e4b1bf3480b9fa857", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "efe58d3e670b6c9e4b1bf3480b9fa857");
            return;
        }
        // When the ids differ, the counts are fetched from the server and handed to listeners;
        // when they are equal, the local database path below is taken instead.
        if (fromUid != IMManager.getInstance().getCurrentUid()) {
            queryReceipt(msgId, msgUuid, new Callback2<MessageReceipt>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(MessageReceipt receipt) {
                    Object[] objArr = {receipt};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4fa9cff04648fc7cd44799faae0755d9", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4fa9cff04648fc7cd44799faae0755d9");
                        return;
                    }
                    // Snapshot of the listeners taken when the server answers; if it is empty, no
                    // notifier task is dispatched at all.
                    HashSet hashSet = new HashSet();
                    synchronized (this) {
                        hashSet.addAll(ReceiptController.this.listeners);
                    }
                    if (!hashSet.isEmpty()) {
                        final MessageReceipt receipt2 = receipt;
                        final HashSet hashSet2 = hashSet;
                        // Delivery is wrapped in a NotifierTask tagged with the ReceiptListener
                        // type, so each listener's onReceiptUpdated runs inside that task's
                        // execute with the receipt the server returned.
                        NotifierDispatcher.dispatch(new NotifierTask(IMManager.ReceiptListener.class) {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void execute() throws Exception {
                                Object[] objArr = new Object[0];
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "15ac1e7a21bdab168b28acf83fdcb1ea", 6917529027641081856L)) {
                                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "15ac1e7a21bdab168b28acf83fdcb1ea");
                                    return;
                                }
                                Iterator it = hashSet2.iterator();
                                while (it.hasNext()) {
                                    ((IMManager.ReceiptListener) it.next()).onReceiptUpdated(receipt2);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    Object[] objArr = {new Integer(code), message};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4532097568c650ee0e8a535a9dd72219", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4532097568c650ee0e8a535a9dd72219");
                        return;
                    }
                    // A failed query is only logged; listeners hear nothing about it.
                    Logger2.e("ReceiptController::onReceiveReceipt => query receipt failed.");
                }
            });
            return;
        }
        // Looks the message up by category and uuid; if it is missing, or updateMessageStatus
        // returns null, nothing is notified and the processor is not called.
        DBMessage dbMessage = DBProxy.getInstance().getMessageDBProxy().getMessage(category, msgUuid, true);
        if (dbMessage != null) {
            // Status code 17 is set on the loaded row first, so that the following
            // updateMessageStatus writes it.
            dbMessage.setMsgStatus(17);
            DBMessage updatedMessage = DBProxy.getInstance().getMessageDBProxy().updateMessageStatus(dbMessage);
            if (updatedMessage != null) {
                BaseMessage2 imMessage = MessageUtils.dbMessageToIMMessage(updatedMessage);
                HashSet hashSet = new HashSet();
                synchronized (this) {
                    hashSet.addAll(this.listeners);
                }
                // Listeners get onMessageReceiptRead on the calling thread, and only after all of
                // them does the message processor receive onMessageUpdated with the stored row.
                Iterator it = hashSet.iterator();
                while (it.hasNext()) {
                    ((IMManager.ReceiptListener) it.next()).onMessageReceiptRead(imMessage);
                }
                IMManager.getInstance().getMessageProcessor().onMessageUpdated(updatedMessage);
            }
        }
    }

    /**
     * Sends one receipt-count request for msgId. msgUuid must be non-null, because it becomes a
     * key in the ConcurrentHashMap requestTimes, which rejects null keys. The callback may be
     * null; otherwise it gets the stored counts or the failure.
     */
    public void queryReceipt(long msgId, String msgUuid, Callback2<MessageReceipt> callback) {
        Object[] objArr = {new Long(msgId), msgUuid, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5af262ae243fb21c460499589875eeab", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5af262ae243fb21c460499589875eeab");
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("mid", Long.valueOf(msgId));
        ImRequest imRequest = new ImRequest(ApiPaths.getPath(302), hashMap, null);
        // The send time acts as this request's identity: a later queryReceipt for the same uuid
        // overwrites it in requestTimes, and this request then cancels itself in onStart.
        long currentTimeMillis = System.currentTimeMillis();
        FetchReceiptCountTask queryReceiptCountTask = new FetchReceiptCountTask(imRequest, currentTimeMillis, msgUuid, msgId);
        queryReceiptCountTask.setCallback(callback);
        // The handler is attached before send, so both onStart and the response go to this task.
        imRequest.setResponseHandler(queryReceiptCountTask);
        HttpUrlConnectionManager.initSharkChannel().send(imRequest, 200L);
    }

    /**
     * Response handler for one receipt query. It keeps the request so it can cancel it, and keeps
     * the uuid and time so it can tell whether it is still the newest query for that message.
     */
    private class FetchReceiptCountTask extends HttpResponseHandler {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Callback2<MessageReceipt> callback;
        private ImRequest request;
        private long requestTime;
        private String msgUuid;
        private long msgId;

        public FetchReceiptCountTask(ImRequest request, long requestTime, String msgUuid, long msgId) {
            Object[] objArr = {ReceiptController.this, request, new Long(requestTime), msgUuid, new Long(msgId)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4790c24a5f1cf5336f55cc6314796daf", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4790c24a5f1cf5336f55cc6314796daf");
                return;
            }
            this.request = request;
            this.requestTime = requestTime;
            this.msgUuid = msgUuid;
            this.msgId = msgId;
            // The task registers at construction, not at start, so the most recently built task
            // wins. Example: tasks built at 1000 and 1005 for the same uuid leave 1005 stored, so
            // the 1000 task cancels in onStart.
            ReceiptController.requestTimes.put(msgUuid, Long.valueOf(requestTime));
        }

        public void setCallback(Callback2<MessageReceipt> callback) {
            this.callback = callback;
        }

        @Override
        public void onStart() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f4bc099aac67cb87b282ff4d651b9138", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f4bc099aac67cb87b282ff4d651b9138");
                return;
            }
            super.onStart();
            // A newer query for the same message supersedes this one.
            if (this.requestTime != ((Long) ReceiptController.requestTimes.get(this.msgUuid)).longValue()) {
                HttpUrlConnectionManager.initSharkChannel().cancel(this.request);
            } else if (this.msgId == 0) {
                Logger2.e("ReceiptController::FetchReceiptCountTask => msg not found.");
                HttpUrlConnectionManager.initSharkChannel().cancel(this.request);
            }
        }

        @Override
        public void onSuccess(JSONObject jSONObject) throws Exception {
            Object[] objArr = {jSONObject};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "781a3892b876bcbde25b4d8779bf1dea", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "781a3892b876bcbde25b4d8779bf1dea");
                return;
            }
            // Both counts are read from the "data" object of the response.
            JsonWrapper data = new JsonWrapper(jSONObject).getObject("data");
            int totalCount = data.getInt("total_count");
            int receiptCount = data.getInt("receipt_count");
            DBReceipt dBReceipt = new DBReceipt();
            dBReceipt.setMsgUuid(this.msgUuid);
            // The unread count is derived as total minus read: total_count 10 and receipt_count 4
            // store unReceiptCount 6 and receiptCount 4.
            dBReceipt.setUnReceiptCount(totalCount - receiptCount);
            dBReceipt.setReceiptCount(receiptCount);
            dBReceipt.setStamp(IMManager.getInstance().getServerTime());
            // With a nonzero total, only the two count columns are named for the update; with a
            // zero total, only the stamp column is named.
            if (totalCount != 0) {
                DBProxy.getInstance().getReceiptDBProxy().updateReceipt(dBReceipt, new String[]{"receiptCount", "unReceiptCount"}, null);
            } else {
                DBProxy.getInstance().getReceiptDBProxy().updateReceipt(dBReceipt, new String[]{"stamp"}, null);
            }
            // The callback receives the whole DBReceipt built here, including the fields that were
            // not named for storage.
            if (this.callback != null) {
                this.callback.onSuccess(dBReceipt);
            }
        }

        /**
         * Failures go straight to the callback, if one is set, with the code and message
         * unchanged; nothing is written to the database.
         */
        @Override
        public void onFailure(int code, String message) {
            Object[] objArr = {new Integer(code), message};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "51e79e5b03f7153747817a4db51cd37d", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "51e79e5b03f7153747817a4db51cd37d");
            } else if (this.callback != null) {
                this.callback.onFailure(code, message);
            }
        }
    }
}
