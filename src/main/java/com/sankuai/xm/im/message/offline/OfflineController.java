/*
 * Pulls the messages, cancels, notices and data items that the server queued while the client was
 * offline, one request per chat category. startOfflinePull arms a shared countdown and calls
 * pullOfflineMessages for each category. The PullOffLineMsgTask callback decodes each page and
 * sends the same request again for the next offset. processPullResult hands each page's batch to
 * the message manager on a scheduler thread. When a category's last page is handled or its request
 * gives up, offlineFinish may merge and re-sync lost messages. onOfflineProcessFinished then
 * counts the category down, and the final one fires messageManager.onOfflineFinished.
 */
package com.sankuai.xm.im.message.offline;

import android.os.SystemClock;
import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.ImRequest;
import com.sankuai.xm.base.proto.NoticeProto;
import com.sankuai.xm.base.proto.PacketBundle;
import com.sankuai.xm.base.proto.cancel.GroupCancelProto;
import com.sankuai.xm.base.proto.cancel.PeerCancelProto;
import com.sankuai.xm.base.proto.cancel.PeerCancelSyncProto;
import com.sankuai.xm.base.proto.data.ProtoData;
import com.sankuai.xm.base.proto.send.GroupMessageProto;
import com.sankuai.xm.base.proto.send.GroupMessageSyncProto;
import com.sankuai.xm.base.proto.send.PeerMessageProto;
import com.sankuai.xm.base.proto.send.PeerMessageSyncProto;
import com.sankuai.xm.base.proto.send.SendMsgReq;
import com.sankuai.xm.base.util.net.JsonWrapper;
import com.sankuai.xm.base.util.net.NetworkUtils2;
import com.sankuai.xm.im.ChatTypeStats;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.MessageVersionManager;
import com.sankuai.xm.im.http.ApiPaths;
import com.sankuai.xm.im.message.MessageContext;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.Conversation;
import com.sankuai.xm.im.notice.bean.Notice;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.im.utils.ImPreferences;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.monitor.MonitorReporter;
import com.sankuai.xm.network.httpurlconnection.HttpUrlConnectionManager;
import com.sankuai.xm.network.httpurlconnection.JsonCallback;
import com.sankuai.xm.network.httpurlconnection.retry.FixedDelayRetryPolicy;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps one countdown shared by the counted categories, so the manager learns when the whole
 * offline pull is done, not when each category ends.
 */
public class OfflineController {

    /**
     * Every method below first asks PatchProxy whether a redirect is installed for its signature.
     * If one is, the call goes there and the body below is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Holds -1 while no batch pull is running. startOfflinePull sets it to 4, and each counted
     * category lowers it by one when it finishes. At zero it goes back to -1.
     */
    private AtomicInteger pendingCount;
    private MessageContext messageManager;
    /**
     * Created lazily by getOfflineCache, which also replaces it when asked to renew;
     * processPullResult brackets each batch with its beginStage and endStage.
     */
    private SyncTimer offlineCache;

    /**
     * One instance serves every page of a category, because the same request and callback are sent
     * again for each next offset. Its fields therefore carry over from page to page.
     */
    private class PullOffLineMsgTask extends JsonCallback {
        public static ChangeQuickRedirect patchRedirect;

        private ImRequest request;
        private int reason;
        private int category;
        private long startTime;
        /**
         * Grows with every page's decoded messages and is handed whole to offlineFinish once the
         * last page or a final failure is reached.
         */
        private List<BaseMessage2> allMessages;

        /**
         * The second argument is the category and the third the pull reason, so the order differs
         * from pullOfflineMessages(reason, category).
         */
        PullOffLineMsgTask(ImRequest r, int s, int reason) {
            Object[] objArr = {OfflineController.this, r, Integer.valueOf(s), Integer.valueOf(reason)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b1601c12d31706cec485fa5df498516c", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b1601c12d31706cec485fa5df498516c");
                return;
            }
            request = r;
            category = s;
            this.reason = reason;
            allMessages = new ArrayList<>();
        }

        @Override
        public void onStart() {
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "47b747e8e5e83760d608989b1f5fcc38", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "47b747e8e5e83760d608989b1f5fcc38");
                return;
            }
            super.onStart();
            // Reads the paging values from the request itself. On later pages "os" holds the
            // server's next offset, so the report shows which page is starting; the defaults match
            // what pullOfflineMessages puts.
            int lm = 200;
            if (request.getParam("lm") != null) {
                lm = (int) request.getParam("lm");
            }
            int os = 0;
            if (request.getParam("os") != null) {
                os = (int) request.getParam("os");
            }
            reportOffset(os, lm, reason, category);
            // Reset for each page, so the time in reportOfflineSuccess covers only this page's
            // request.
            startTime = SystemClock.uptimeMillis();
        }

        @Override
        public void onJsonResponse(JSONObject jsonObject) throws Exception {
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "86728565289489a211359c904d2de7eb", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "86728565289489a211359c904d2de7eb");
                return;
            }
            // The reply carries "data.res", an array of Base64 strings that each decode to a
            // packet bundle, and "data.next", the offset of the following page.
            JsonWrapper data = new JsonWrapper(jsonObject).getObject("data");
            JSONArray jArray = data.getArray("res");
            // A missing or empty "res" means nothing more is queued, so the category finishes with
            // whatever earlier pages gathered.
            if (jArray != null && jArray.length() != 0) {
                OfflineBatch offlineBatch = new OfflineBatch(category);
                List<BaseMessage2> localMessageList = offlineBatch.localMessages;
                List<BaseMessage2> failedMessageList = offlineBatch.failedMessages;
                List<Notice> noticeList = offlineBatch.notices;
                List<Conversation> sessionList = offlineBatch.sessions;
                for (int i = 0; i < jArray.length(); i++) {
                    byte[] result = Base64.decode(jArray.getString(i), Base64.DEFAULT);
                    // Strings that decode to nothing are skipped, and the loop goes on to the next
                    // one.
                    if (result != null && result.length != 0) {
                        PacketBundle bundle = new PacketBundle();
                        bundle.unmarshal(result);
                        byte[][] buffer = bundle.getPackets();
                        if (buffer != null) {
                            parseOfflineMessages(buffer, localMessageList, failedMessageList, noticeList, sessionList);
                        }
                    }
                }
                // A positive next means more pages remain. For example, next=200 makes the request
                // send again with os=200 after a 1000 ms delay, and zero or less ends the
                // category.
                int next = data.getInt("next");
                reportOfflineSuccess(next, localMessageList.size(), startTime, category);
                // Added before the last-page check, so the final batch's remoteMessages already
                // includes this page's messages.
                allMessages.addAll(localMessageList);
                // Only the last page's batch carries remoteMessages. processPullResult uses that
                // as the signal to call offlineFinish, so earlier pages never finish the category.
                if (next <= 0) {
                    offlineBatch.remoteMessages = allMessages;
                }
                // Posts the batch for asynchronous handling before the next page is scheduled, so
                // the pages are queued for handling in the order they arrive.
                processPullResult(offlineBatch);
                if (next > 0) {
                    Logger2.debug("OfflineController::PullOffLineMsgTask.run, next > 0, next=" + next);
                    request.putParam("os", Integer.valueOf(next));
                    // A new policy is set for each page, so retries used on one page do not count
                    // against the next.
                    request.setRetryPolicy(new FixedDelayRetryPolicy());
                    HttpUrlConnectionManager.initSharkChannel().scheduleWithDelay(request, 1000L);
                }
                return;
            }
            Logger2.warn("OfflineController::OfflineJsonCallback, Res = 0");
            // With checkLoss true, a success can mark the loss check done. reportOfflineSuccess
            // then logs a zero count and zero offset.
            offlineFinish(true, category, allMessages);
            reportOfflineSuccess(0, 0, startTime, category);
        }

        @Override
        public void onError(int errorCode, String error) {
            Object[] objArr = {Integer.valueOf(errorCode), error};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "244eb4d09b32eac1e2a5a0376fedf919", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "244eb4d09b32eac1e2a5a0376fedf919");
                return;
            }
            // Every error is reported. The category only finishes once the retry count has reached
            // the maximum, and passing false keeps the loss check from being marked as done.
            reportOfflineError(errorCode, category);
            if (request.getRetryPolicy().getRetryCount() >= request.getRetryPolicy().getMaxRetryCount()) {
                offlineFinish(false, category, allMessages);
            }
        }

        /**
         * Each packet begins with a 4-byte int, a 4-byte uri and a 2-byte short, read big-endian
         * as ByteBuffer does by default. Only the uri is used to pick a decoder, and the decoder
         * then unmarshals the whole packet from its first byte.
         */
        private void parseOfflineMessages(byte[][] buffer, List<BaseMessage2> localMessageList, List<BaseMessage2> failedMessageList, List<Notice> noticeList, List<Conversation> sessionList) {
            Object[] objArr = {buffer, localMessageList, failedMessageList, noticeList, sessionList};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4830075d9d6308ffa3e172ac0c0a5d25", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4830075d9d6308ffa3e172ac0c0a5d25");
                return;
            }
            for (byte[] item : buffer) {
                if (item != null && item.length != 0) {
                    // packet header: length (skipped), uri, sequence (skipped)
                    ByteBuffer payload = ByteBuffer.wrap(item);
                    payload.getInt();
                    int uri = payload.getInt();
                    payload.getShort();
                    // Message and sync protos go to localMessageList, cancel protos to
                    // failedMessageList, notice protos to noticeList, and data protos to
                    // sessionList. A uri with no case is dropped silently.
                    switch (uri) {
                        case 26279937:
                            PeerMessageProto peerMsg = new PeerMessageProto();
                            peerMsg.unmarshal(item);
                            BaseMessage2 msg = MessageUtils.protoToIMMessage(peerMsg);
                            // protoToIMMessage may return null for a packet it cannot convert.
                            // Such packets are left out rather than added as null entries.
                            if (msg != null) {
                                localMessageList.add(msg);
                            }
                            break;
                        case 26279939:
                            PeerMessageSyncProto peerSyncMsg = new PeerMessageSyncProto();
                            peerSyncMsg.unmarshal(item);
                            BaseMessage2 msg2 = MessageUtils.protoToIMMessage(peerSyncMsg);
                            if (msg2 != null) {
                                localMessageList.add(msg2);
                            }
                            break;
                        case 26279964:
                            NoticeProto noticeMsg = new NoticeProto();
                            noticeMsg.unmarshal(item);
                            noticeList.add(MessageUtils.protoToNotice(noticeMsg));
                            break;
                        case 26279966:
                            NoticeProto noticeMsg1 = new NoticeProto();
                            noticeMsg1.unmarshal(item);
                            noticeList.add(MessageUtils.protoToNotice(noticeMsg1));
                            break;
                        case 26280237:
                            PeerCancelProto peerCancel = new PeerCancelProto();
                            peerCancel.unmarshal(item);
                            failedMessageList.add(MessageUtils.protoToIMMessage(peerCancel));
                            break;
                        case 26280239:
                            PeerCancelSyncProto peerCancelSync = new PeerCancelSyncProto();
                            peerCancelSync.unmarshal(item);
                            failedMessageList.add(MessageUtils.protoToIMMessage(peerCancelSync));
                            break;
                        case 26869761:
                            GroupMessageProto groupMsg = new GroupMessageProto();
                            groupMsg.unmarshal(item);
                            BaseMessage2 groupMessage = MessageUtils.protoToIMMessage(groupMsg);
                            if (groupMessage != null) {
                                localMessageList.add(groupMessage);
                            }
                            break;
                        case 26869777:
                            GroupMessageSyncProto groupSyncMsg = new GroupMessageSyncProto();
                            groupSyncMsg.unmarshal(item);
                            BaseMessage2 groupMessage1 = MessageUtils.protoToIMMessage(groupSyncMsg);
                            if (groupMessage1 != null) {
                                localMessageList.add(groupMessage1);
                            }
                            break;
                        case 26869809:
                            GroupCancelProto groupCancel = new GroupCancelProto();
                            groupCancel.unmarshal(item);
                            failedMessageList.add(MessageUtils.protoToIMMessage(groupCancel));
                            break;
                        case 27197441:
                            SendMsgReq req = new SendMsgReq();
                            req.unmarshal(item);
                            localMessageList.add(MessageUtils.protoToIMMessage(req));
                            break;
                        case 27197449:
                            NoticeProto noticeMsg2 = new NoticeProto();
                            noticeMsg2.unmarshal(item);
                            noticeList.add(MessageUtils.protoToNotice(noticeMsg2));
                            break;
                        case 72155137:
                            ProtoData dataMsg = new ProtoData();
                            dataMsg.unmarshal(item);
                            sessionList.add(MessageUtils.protoToDataMessage(dataMsg));
                            break;
                    }
                } else {
                    // Null or empty packets are only logged, and the remaining packets in the
                    // bundle are still parsed.
                    Logger2.error("OfflineController::parseOfflineMessages => some thing wrong in server");
                }
            }
        }

        /**
         * Picks the monitor key by category: 2 and 1 each have their own key. Every other
         * category, including 3, 5 and -2, shares the third key.
         */
        private void reportOffset(int os, int lm, int reason, int category) {
            Object[] objArr = {Integer.valueOf(os), Integer.valueOf(lm), Integer.valueOf(reason), Integer.valueOf(category)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7fef5089fcaea8a2ccb7f88d46075412", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7fef5089fcaea8a2ccb7f88d46075412");
                return;
            }
            Map<String, Object> tags = new HashMap<>();
            tags.put("offset", Integer.valueOf(os));
            tags.put("limit", Integer.valueOf(lm));
            tags.put("reason", Integer.valueOf(reason));
            if (category == 2) {
                MonitorReporter.report("gpofst", tags);
            } else if (category == 1) {
                MonitorReporter.report("imofst", tags);
            } else {
                MonitorReporter.report("pbofst", tags);
            }
        }

        /**
         * The time tag is the page's round trip, from the startTime set in onStart to this report.
         * The net tag records the network type at report time.
         */
        private void reportOfflineSuccess(int next, int count, long startTime, int category) {
            Object[] objArr = {Integer.valueOf(next), Integer.valueOf(count), Long.valueOf(startTime), Integer.valueOf(category)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c550a2e9b987013fb717e56a74d5fbba", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c550a2e9b987013fb717e56a74d5fbba");
                return;
            }
            Map<String, Object> tags = new HashMap<>();
            tags.put("count", Integer.valueOf(count));
            tags.put("next", Integer.valueOf(next));
            tags.put("net", NetworkUtils2.getNetworkType(IMManager.getInstance().getContext()));
            tags.put("time", Long.valueOf(SystemClock.uptimeMillis() - startTime));
            if (category == 2) {
                MonitorReporter.report("gpofss", tags);
            } else if (category == 1) {
                MonitorReporter.report("imofss", tags);
            } else {
                MonitorReporter.report("pbofss", tags);
            }
        }

        /**
         * Called with the HTTP error code as reason. The category picks the key in the same way as
         * the other reports.
         */
        private void reportOfflineError(int reason, int category) {
            Object[] objArr = {Integer.valueOf(reason), Integer.valueOf(category)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4336b9725b118ad2d17a3d8b5546ae55", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4336b9725b118ad2d17a3d8b5546ae55");
                return;
            }
            Map<String, Object> tags = new HashMap<>();
            tags.put("reason", Integer.valueOf(reason));
            tags.put("net", NetworkUtils2.getNetworkType(IMManager.getInstance().getContext()));
            if (category == 2) {
                MonitorReporter.report("gpofer", tags);
            } else if (category == 1) {
                MonitorReporter.report("imofer", tags);
            } else {
                MonitorReporter.report("pbofer", tags);
            }
        }
    }

    /**
     * Starts with the countdown at -1, so a single pullOfflineMessages call before
     * startOfflinePull does not count down.
     */
    public OfflineController(MessageContext manager) {
        Object[] objArr = {manager};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8981a6431f86bae17cf34a873e9c45e3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8981a6431f86bae17cf34a873e9c45e3");
            return;
        }
        this.pendingCount = new AtomicInteger(-1);
        this.messageManager = manager;
    }

    /**
     * The countdown is set before any request starts, because a disabled category finishes
     * straight away inside pullOfflineMessages and must find it armed. Five categories are pulled
     * but the count is 4, since onOfflineProcessFinished returns early for -2 without touching the
     * counter.
     */
    public void startOfflinePull() {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "178591f1f2f771e85e33314eaa0b55eb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "178591f1f2f771e85e33314eaa0b55eb");
            return;
        }
        this.pendingCount.getAndSet(4);
        pullOfflineMessages(0, 1);
        pullOfflineMessages(0, 2);
        pullOfflineMessages(0, 3);
        pullOfflineMessages(0, 5);
        pullOfflineMessages(0, -2);
    }

    /**
     * Double-checked creation: the unsynchronized check skips the lock once a cache exists, and
     * the check inside the lock stops two threads from both creating one. With renew true a fresh
     * cache replaces the old one every time.
     */
    public SyncTimer getOfflineCache(boolean renew) {
        Object[] objArr = {new Byte(renew ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e9ef14dc42a0b44dabab8145a45eadac", 6917529027641081856L)) {
            return (SyncTimer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e9ef14dc42a0b44dabab8145a45eadac");
        }
        if (this.offlineCache == null || renew) {
            synchronized (this) {
                if (this.offlineCache == null || renew) {
                    this.offlineCache = new SyncTimer();
                }
            }
        }
        return this.offlineCache;
    }

    /**
     * Reason 1 forces the pull even when the category is disabled. Otherwise a disabled category
     * is reported as finished at once, so the countdown still reaches zero.
     */
    public void pullOfflineMessages(int reason, int category) {
        Object[] objArr = {new Integer(reason), new Integer(category)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f982b73ed58497c97b7e537e78ea6079", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f982b73ed58497c97b7e537e78ea6079");
            return;
        }
        if (!isCategoryEnabled(category) && reason != 1) {
            onOfflineProcessFinished(category);
            return;
        }
        // Every request starts at offset 0 with a page size of 200. The callback later changes
        // "os" to the server's next offset for the following pages.
        Map<String, Object> httpParam = new HashMap<>();
        httpParam.put("u", IMManager.getInstance().getUid());
        httpParam.put("ai", IMManager.getInstance().getAppId());
        httpParam.put("dt", (byte) 1);
        httpParam.put("od", 0);
        httpParam.put("os", 0);
        httpParam.put("lm", 200);
        String url = null;
        // Each category picks its own service id and API path. Only categories 1 and 2 add the
        // reason to the URL as a query parameter.
        if (category == 1) {
            httpParam.put("svid", (short) 401);
            url = ApiPaths.getPath(11) + "?reason=" + reason;
        } else if (category == 2) {
            httpParam.put("svid", (short) 401);
            url = ApiPaths.getPath(14) + "?reason=" + reason;
        } else if (category == 3) {
            httpParam.put("svid", (short) 410);
            url = ApiPaths.getPath(51);
        } else if (category == 5) {
            httpParam.put("svid", (short) 415);
            url = ApiPaths.getPath(64);
        } else if (category == -2) {
            httpParam.put("svid", (short) 1101);
            url = ApiPaths.getPath(401);
        }

        // The callback gets the request, so it can read the paging values and send the same
        // request again. Delay 0 sends the first page at once.
        ImRequest request = new ImRequest(url, httpParam, null);
        PullOffLineMsgTask callback = new PullOffLineMsgTask(request, category, reason);
        request.setCallback(callback);
        request.setRetryPolicy(new FixedDelayRetryPolicy());
        HttpUrlConnectionManager.initSharkChannel().scheduleWithDelay(request, 0L);
    }

    /**
     * Maps each category to its chat-type switch. Any category not listed counts as enabled.
     */
    private boolean isCategoryEnabled(int category) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(category)}, this, changeQuickRedirect, false, "2fb0677d50415dc5a024905573b0c716", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(category)}, this, changeQuickRedirect, false, "2fb0677d50415dc5a024905573b0c716")).booleanValue();
        }
        switch (category) {
            case 1:
                return ChatTypeStats.isEnabled(ChatTypeStats.ChatType.PEER_CHAT);
            case 2:
                return ChatTypeStats.isEnabled(ChatTypeStats.ChatType.GROUP_CHAT);
            case 3:
                return ChatTypeStats.isEnabled(ChatTypeStats.ChatType.PUB_CHAT);
            default:
                return true;
            case 5:
                return ChatTypeStats.isEnabled(ChatTypeStats.ChatType.KF_CUSTOM);
            case -2:
                return ChatTypeStats.isEnabled(ChatTypeStats.ChatType.DATA);
        }
    }

    /**
     * Work runs on scheduler queue 11, away from the network callback thread. The order inside is
     * fixed: messages, cancels and notices are handled between beginStage and endStage. After
     * that, the last page may finish the category, and data items are delivered after that finish.
     */
    private void processPullResult(final OfflineBatch offlineBatch) {
        Object[] objArr = {offlineBatch};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a4c8344d77e26ce849ae1b6d59eaaf68", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a4c8344d77e26ce849ae1b6d59eaaf68");
        } else {
            TaskScheduler.getInstance().execute(11, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "008f44a10e9b0efa7115499013da5983", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "008f44a10e9b0efa7115499013da5983");
                        return;
                    }
                    OfflineController.this.getOfflineCache(false).beginStage(offlineBatch.uuid);
                    // Channels are filled in before the manager stores the messages. The manager
                    // returns only the messages that need a receive notification, so that list may
                    // be shorter than the input.
                    if (offlineBatch.localMessages != null && !offlineBatch.localMessages.isEmpty()) {
                        MessageUtils.checkAndSupplyChannel(offlineBatch.localMessages, (short) -1);
                        List<BaseMessage2> notifyMessages = OfflineController.this.messageManager.handleReceivedMessages(offlineBatch.localMessages, 1, MessageVersionManager.getInstance().getMsgVersion());
                        Logger2.info("OfflineController::onPullOfflineMessage, " + offlineBatch.syncType + ",notifyMessage=" + (notifyMessages == null ? 0 : notifyMessages.size()));
                        if (notifyMessages != null && !notifyMessages.isEmpty()) {
                            OfflineController.this.messageManager.notifyReceiveMessages(notifyMessages, true);
                        }
                    }
                    // Cancellations are handed to the manager separately from new messages, after
                    // the new messages of the same batch.
                    if (offlineBatch.failedMessages != null && !offlineBatch.failedMessages.isEmpty()) {
                        Logger2.info("OfflineController::onPullOfflineMessage, " + offlineBatch.syncType + ",notifyCancelMessages=" + offlineBatch.failedMessages.size());
                        MessageUtils.checkAndSupplyChannel(offlineBatch.localMessages, (short) -1);
                        OfflineController.this.messageManager.handleCancelMessages(offlineBatch.failedMessages, 2);
                    }
                    if (offlineBatch.notices != null && !offlineBatch.notices.isEmpty()) {
                        IMManager.getInstance().getNoticeController().onReceiveNotices(offlineBatch.notices);
                    }
                    // Closes the stage opened above with the same uuid, so each batch's handling
                    // has a matching begin and end.
                    OfflineController.this.getOfflineCache(false).endStage(offlineBatch.uuid);
                    // remoteMessages is set only on a category's last page. The data category -2
                    // is excluded, so it never reaches offlineFinish through this path.
                    if (offlineBatch.remoteMessages != null && offlineBatch.syncType != -2) {
                        Logger2.info("OfflineController::onPullOfflineMessage end , " + offlineBatch.syncType + ",mAllMessages=" + offlineBatch.remoteMessages.size());
                        offlineFinish(true, offlineBatch.syncType, offlineBatch.remoteMessages);
                    }
                    // Data items go to the data message processor after the finish step, so they
                    // are delivered even for category -2.
                    if (offlineBatch.sessions != null && !offlineBatch.sessions.isEmpty()) {
                        IMManager.getInstance().getMessageProcessor().getDataMessageProcessor().onReceiveMessages(offlineBatch.sessions, true);
                    }
                }
            });
        }
    }

    /**
     * Runs the loss step only if it has not yet been marked done for this uid and category. Any
     * cached lost messages are merged into allMessages, which is the callback's own list. The
     * merged messages are grouped by session and re-synced. onOfflineProcessFinished runs in every
     * case, so the countdown always moves.
     */
    private void offlineFinish(boolean checkLoss, int category, List<BaseMessage2> allMessages) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{new Byte(checkLoss ? (byte) 1 : (byte) 0), new Integer(category), allMessages}, this, changeQuickRedirect, false, "da2fc8a825e884d4b86c0537f45e6a8d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checkLoss ? (byte) 1 : (byte) 0), new Integer(category), allMessages}, this, changeQuickRedirect, false, "da2fc8a825e884d4b86c0537f45e6a8d");
            return;
        }
        if (shouldCheckLoss(category)) {
            // Lost messages cached for this category are appended, and the cache entry for this
            // uid is cleared, so they are merged only once.
            List<BaseMessage2> lossMessages = IMManager.getInstance().getLossMessageCache().getLostMessages(category);
            if (lossMessages != null && !lossMessages.isEmpty()) {
                allMessages.addAll(lossMessages);
                IMManager.getInstance().getLossMessageCache().clearLostMessages(IMManager.getInstance().getUid(), category);
            }
            Map<SessionId, List<Long>> ids = groupBySession(allMessages);
            if (ids.size() > 0) {
                SessionId id = null;
                for (Map.Entry<SessionId, List<Long>> item : ids.entrySet()) {
                    id = item.getKey();
                    // Category 3 syncs the latest 100 messages of each session, and categories 1
                    // and 2 sync by the exact message ids. Other categories build the map but sync
                    // nothing.
                    if (category == 3) {
                        messageManager.getSyncController().syncMessages(id, 0L, 100, false, null);
                    } else if (category == 2 || category == 1) {
                        messageManager.getSyncController().syncMessagesByIds(id, item.getValue(), null);
                    }
                }
            }
            // Only a successful finish marks the check done. After a failure (checkLoss false),
            // the next finish for this category runs the loss step again.
            if (checkLoss) {
                markLossChecked(category);
            }
        }
        onOfflineProcessFinished(category);
    }

    /**
     * Groups message ids by conversation. For example, messages 11 and 12 in chat A and 13 in chat
     * B give two entries, A=[11, 12] and B=[13], with ids kept in list order.
     */
    private Map<SessionId, List<Long>> groupBySession(List<BaseMessage2> allMessages) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{allMessages}, this, changeQuickRedirect, false, "6fda9315d28132a91f30cb76c1e93e9e", 6917529027641081856L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{allMessages}, this, changeQuickRedirect, false, "6fda9315d28132a91f30cb76c1e93e9e");
        }
        Map<SessionId, List<Long>> ids = new HashMap<>();
        for (BaseMessage2 msg : allMessages) {
            // The key is built from chat id, peer uid, category, peer app id and channel. Messages
            // that differ in any of these land in separate entries.
            SessionId sessionId = SessionId.obtain(msg.getChatId(), msg.getPeerUid(), msg.getCategory(), msg.getPeerAppId(), msg.getChannel());
            List<Long> id;
            if (ids.containsKey(sessionId)) {
                id = ids.get(sessionId);
            } else {
                id = new ArrayList<>();
                ids.put(sessionId, id);
            }
            id.add(msg.getMsgId());
        }
        return ids;
    }

    /**
     * The key includes the uid, so each account and category is tracked on its own. An unset key
     * reads as 0, which means the check is still due.
     */
    private boolean shouldCheckLoss(int category) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(category)}, this, changeQuickRedirect, false, "4a81594ca55ba5213c9b535326dc5e1d", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(category)}, this, changeQuickRedirect, false, "4a81594ca55ba5213c9b535326dc5e1d")).booleanValue();
        }
        String key = "";
        if (category == 1) {
            key = "IMLIB_IM-OFFLINE-CHECK-LOSS_" + IMManager.getInstance().getUid();
        } else if (category == 2) {
            key = "IMLIB_IM-GRP-OFFLINE-CHECK-LOSS_" + IMManager.getInstance().getUid();
        } else if (category == 3) {
            key = "IMLIB_IM-PUB-OFFLINE-CHECK-LOSS_" + IMManager.getInstance().getUid();
        } else if (category == 5) {
            key = "IMLIB_IM-KF-OFFLINE-CHECK-LOSS_" + IMManager.getInstance().getUid();
        }
        return ImPreferences.getPreferences().getInt(key, 0) == 0;
    }

    /**
     * Stores 1 under the same key that shouldCheckLoss reads, so later finishes for this uid and
     * category skip the loss merge and re-sync.
     */
    private void markLossChecked(int category) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(category)}, this, changeQuickRedirect, false, "dd620639af0c0998d775897bfe02f548", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(category)}, this, changeQuickRedirect, false, "dd620639af0c0998d775897bfe02f548");
            return;
        }
        String key = "";
        if (category == 1) {
            key = "IMLIB_IM-OFFLINE-CHECK-LOSS_" + IMManager.getInstance().getUid();
        } else if (category == 2) {
            key = "IMLIB_IM-GRP-OFFLINE-CHECK-LOSS_" + IMManager.getInstance().getUid();
        } else if (category == 3) {
            key = "IMLIB_IM-PUB-OFFLINE-CHECK-LOSS_" + IMManager.getInstance().getUid();
        } else if (category == 5) {
            key = "IMLIB_IM-KF-OFFLINE-CHECK-LOSS_" + IMManager.getInstance().getUid();
        }
        ImPreferences.apply(ImPreferences.getPreferences().putInt(key, 1));
    }

    /**
     * Category -2 only logs, which matches startOfflinePull counting four categories, not five.
     */
    private void onOfflineProcessFinished(int category) {
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(category)}, this, changeQuickRedirect, false, "e76052a0cb87f9f9f40312cdba6e48ec", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(category)}, this, changeQuickRedirect, false, "e76052a0cb87f9f9f40312cdba6e48ec");
            return;
        }
        if (category == -2) {
            Logger2.info("OfflineController::offlineProcessFinished, category:" + category);
            return;
        }
        // getAndAdd(0) reads the value atomically. A value of -1 means no batch pull is armed, so
        // finishes outside startOfflinePull do not count down.
        if (pendingCount.getAndAdd(0) == -1) {
            return;
        }
        // For example, with the count at 4, categories 1, 2, 3 and 5 finishing take it to 3, 2, 1
        // and 0. The last one notifies the manager and puts the value back to -1 for the next
        // batch pull.
        if (pendingCount.decrementAndGet() == 0) {
            if (messageManager != null) {
                messageManager.onOfflineFinished();
            }
            pendingCount.getAndSet(-1);
        }
        Logger2.info("OfflineController::offlineProcessFinished: " + this.pendingCount + ", category:" + category);
    }
}
