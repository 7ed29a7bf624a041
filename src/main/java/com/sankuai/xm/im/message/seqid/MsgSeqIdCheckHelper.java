/*
 * Detects gaps and repeats in message sequence ids and pulls offline messages when ids go missing.
 * onMessageReceived turns each incoming message with a positive seq id into a per-chat key and
 * passes it to checkSeqId. checkSeqId widens that chat's SeqRange and records every skipped id in
 * lostSeqIds. Each new gap schedules pullTask, which reports the still-missing ids to the monitor,
 * asks the pull controller for private and group offline messages, and then empties lostSeqIds.
 * checkSeqId, clearSeqState and pullTask's scans all lock the helper instance, so both maps change
 * under one lock.
 */
package com.sankuai.xm.im.message.seqid;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.message.MessageContext;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.monitor.MonitorReporter;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MsgSeqIdCheckHelper {
    /**
     * Checked at the start of every method: when PatchProxy.isSupport accepts the call, it is
     * handed to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lowest and highest seq id seen per chat key; a key is a uid or chat id, a dash, and the
     * cluster id.
     */
    private ConcurrentHashMap<String, SeqRange> seqRanges;
    /**
     * Per chat key, the ids inside the range that have not arrived; each id is stored as both key
     * and value of the inner map.
     */
    private ConcurrentHashMap<String, ConcurrentHashMap<Long, Object>> lostSeqIds;
    /**
     * A single Runnable instance, so every scheduled run scans the same shared lostSeqIds.
     */
    private Runnable pullTask;
    /**
     * Supplies the pull message controller; it is assigned after pullTask is built, which works
     * because pullTask reads it only when it runs.
     */
    private MessageContext messageManager;

    public MsgSeqIdCheckHelper(MessageContext messageContext) {
        Object[] objArr = {messageContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "91360b5bb8fd66b7ae222add45dfb581", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "91360b5bb8fd66b7ae222add45dfb581");
            return;
        }
        this.seqRanges = new ConcurrentHashMap();
        this.lostSeqIds = new ConcurrentHashMap();
        this.pullTask = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f722ed4da273f660fe42f5621217a5c8", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f722ed4da273f660fe42f5621217a5c8");
                    return;
                }
                // Both scans read lostSeqIds before it is emptied; after the clear, only gaps
                // found from later messages are tracked.
                checkPullMsg();
                checkPullGrpMsg();
                synchronized (MsgSeqIdCheckHelper.this) {
                    MsgSeqIdCheckHelper.this.lostSeqIds.clear();
                }
            }

            private void checkPullMsg() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc8f8affe08b5946000b2d38bed68bac", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc8f8affe08b5946000b2d38bed68bac");
                } else if (hasPendingPrivate()) {
                    Logger2.e("MsgSeqIdCheckHelper.mPullOffLineTask,checkPullMsg");
                    MsgSeqIdCheckHelper.this.messageManager.getPullMessageController().pullOfflineMessages(1, 1);
                }
            }

            private void checkPullGrpMsg() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a75b3fdc70024361ba3d6fe7256e1d8", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a75b3fdc70024361ba3d6fe7256e1d8");
                } else if (hasPendingGroup()) {
                    Logger2.e("MsgSeqIdCheckHelper.mPullOffLineTask,checkPullGrpMsg");
                    MsgSeqIdCheckHelper.this.messageManager.getPullMessageController().pullOfflineMessages(1, 2);
                }
            }

            // Keys of private chats start with the current uid.
            private boolean hasPendingPrivate() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "473a8c0ec402d275c68ee9dfcacee1e5", 6917529027641081856L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "473a8c0ec402d275c68ee9dfcacee1e5")).booleanValue();
                }
                // Holding the helper lock stops checkSeqId from adding or removing ids while the
                // keys are copied, so the array sized from size() is filled exactly. Every
                // non-empty set is reported, and the return is true if any was; reporting does not
                // remove the ids.
                synchronized (MsgSeqIdCheckHelper.this) {
                    boolean reported = false;
                    for (Map.Entry entry : MsgSeqIdCheckHelper.this.lostSeqIds.entrySet()) {
                        if (((String) entry.getKey()).startsWith(String.valueOf(IMManager.getInstance().getCurrentUid())) && !((ConcurrentHashMap) entry.getValue()).isEmpty()) {
                            Enumeration keys = ((ConcurrentHashMap) entry.getValue()).keys();
                            Long[] lostIds = new Long[((ConcurrentHashMap) entry.getValue()).size()];
                            int i = 0;
                            while (keys.hasMoreElements()) {
                                lostIds[i] = (Long) keys.nextElement();
                                i++;
                            }
                            MsgSeqIdCheckHelper.this.reportLostSeqIds((String) entry.getKey(), lostIds);
                            reported = true;
                        }
                    }
                    return reported;
                }
            }

            // Mirror of hasPendingPrivate for every key that does not start with the current uid,
            // which covers the category 2 keys built from chatId.
            private boolean hasPendingGroup() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "07bfb7809c52953f6effa20f5c4e5608", 6917529027641081856L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "07bfb7809c52953f6effa20f5c4e5608")).booleanValue();
                }
                synchronized (MsgSeqIdCheckHelper.this) {
                    boolean reported = false;
                    for (Map.Entry entry : MsgSeqIdCheckHelper.this.lostSeqIds.entrySet()) {
                        if (!((String) entry.getKey()).startsWith(String.valueOf(IMManager.getInstance().getCurrentUid())) && !((ConcurrentHashMap) entry.getValue()).isEmpty()) {
                            Enumeration keys = ((ConcurrentHashMap) entry.getValue()).keys();
                            Long[] lostIds = new Long[((ConcurrentHashMap) entry.getValue()).size()];
                            int i = 0;
                            while (keys.hasMoreElements()) {
                                lostIds[i] = (Long) keys.nextElement();
                                i++;
                            }
                            MsgSeqIdCheckHelper.this.reportLostSeqIds((String) entry.getKey(), lostIds);
                            reported = true;
                        }
                    }
                    return reported;
                }
            }
        };
        this.messageManager = messageContext;
    }

    /**
     * Forgets all ranges and pending gaps, so the next id of any chat opens a fresh range; a
     * pullTask already scheduled then finds nothing to report or pull.
     */
    public synchronized void clearSeqState() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "342c20dff07cdace11f43f2c84239e04", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "342c20dff07cdace11f43f2c84239e04");
            return;
        }
        this.seqRanges.clear();
        this.lostSeqIds.clear();
    }

    public void onMessageReceived(BaseMessage2 baseMessage2) {
        Object[] objArr = {baseMessage2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6f032655f599265153db2e3d97c4cf3a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6f032655f599265153db2e3d97c4cf3a");
        } else if (baseMessage2 != null && baseMessage2.getSeqId() > 0) {
            switch (baseMessage2.getCategory()) {
                case 1:
                    // Category 1 is tracked only when the current user is the receiver, keyed by
                    // toUid and cluster id; category 2 is keyed by chatId and cluster id; other
                    // categories are not tracked.
                    if (baseMessage2.getToUid() == IMManager.getInstance().getCurrentUid()) {
                        checkSeqId(baseMessage2.getToUid() + "-" + baseMessage2.getClusterId(), baseMessage2.getSeqId());
                        return;
                    }
                    return;
                case 2:
                    checkSeqId(baseMessage2.getChatId() + "-" + baseMessage2.getClusterId(), baseMessage2.getSeqId());
                    return;
                default:
                    return;
            }
        }
    }

    // Tracks the received seq id range per chat; ids skipped when the range grows are recorded as lost.
    private synchronized void checkSeqId(String key, long seqId) {
        Object[] objArr = {key, new Long(seqId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ad9292e89cce7695d4cb53b0cbcb00d4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ad9292e89cce7695d4cb53b0cbcb00d4");
            return;
        }
        // The first id of a chat only opens the range [seqId, seqId]; no gap can be known yet.
        SeqRange seqRange = this.seqRanges.get(key);
        if (seqRange == null) {
            ConcurrentHashMap concurrentHashMap = this.seqRanges;
            SeqRange newRange = new SeqRange(seqId, seqId);
            concurrentHashMap.put(key, newRange);
        } else {
            long start = seqRange.start;
            long end = seqRange.end;
            ConcurrentHashMap lostIds = this.lostSeqIds.get(key);
            // Below the range: start moves down, and the ids strictly between the new id and the
            // old start become lost. Example: range [5, 8] and id 2 give range [2, 8] with 3 and 4
            // lost, while id 4 leaves no gap.
            if (start > seqId) {
                seqRange.start = seqId;
                if (start - seqId > 1) {
                    StringBuilder sb = new StringBuilder();
                    long from = 1 + seqId;
                    for (long lost = from; lost < start; lost++) {
                        if (lostIds == null) {
                            lostIds = new ConcurrentHashMap();
                            this.lostSeqIds.put(key, lostIds);
                        }
                        lostIds.put(Long.valueOf(lost), Long.valueOf(lost));
                        sb.append(lost);
                        sb.append(",");
                    }
                    Logger2.e("MsgSeqIdCheckHelper.checkMsgSeqId,lost seqid=%s, start=%s, end=%s, recv=%s", sb, Long.valueOf(start), Long.valueOf(end), Long.valueOf(seqId));
                    // Every new gap schedules the shared pullTask with arguments 15 and 10000.
                    TaskScheduler.getInstance().schedule(15, this.pullTask, 10000);
                }
            } else if (end < seqId) {
                seqRange.end = seqId;
                if (seqId - end > 1) {
                    StringBuilder sb2 = new StringBuilder();
                    long from = 1 + end;
                    for (long lost = from; lost < seqId; lost++) {
                        if (lostIds == null) {
                            lostIds = new ConcurrentHashMap();
                            this.lostSeqIds.put(key, lostIds);
                        }
                        lostIds.put(Long.valueOf(lost), Long.valueOf(lost));
                        sb2.append(lost);
                        sb2.append(",");
                    }
                    Logger2.e("MsgSeqIdCheckHelper.checkMsgSeqId, lost seqid=%s, start=%s,end=%s, recv=%s", sb2, Long.valueOf(start), Long.valueOf(end), Long.valueOf(seqId));
                    TaskScheduler.getInstance().schedule(15, this.pullTask, 10000);
                }
            } else if (lostIds == null || !lostIds.contains(Long.valueOf(seqId))) {
                reportDuplicateSeqId(key, seqId);
                Logger2.e("MsgSeqIdCheckHelper.checkMsgSeqId, repeat seqid, start=%s, end=%s, recv=%s", Long.valueOf(start), Long.valueOf(end), Long.valueOf(seqId));
            } else {
                Logger2.e("MsgSeqIdCheckHelper.checkMsgSeqId, start=%s ,end=%s, recv & remove lost=%s", Long.valueOf(start), Long.valueOf(end), Long.valueOf(seqId));
                lostIds.remove(Long.valueOf(seqId));
            }
        }
    }

    /**
     * Sends the chat key and the ids as one string, such as [3, 4], under the monitor event
     * "seqmis".
     */
    private void reportLostSeqIds(String chat, Long[] lostIds) {
        Object[] objArr = {chat, lostIds};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "544ad8cbd36149ed7f240376ab7df483", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "544ad8cbd36149ed7f240376ab7df483");
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("chat", chat);
        hashMap.put("ids", Arrays.toString(lostIds));
        MonitorReporter.report("seqmis", hashMap);
    }

    /**
     * Sends the chat key and the repeated id under the monitor event "seqdup".
     */
    private void reportDuplicateSeqId(String chat, long seqId) {
        Object[] objArr = {chat, new Long(seqId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9da911e6512f528506140ea90241ba3f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9da911e6512f528506140ea90241ba3f");
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("chat", chat);
        hashMap.put("seqId", Long.valueOf(seqId));
        MonitorReporter.report("seqdup", hashMap);
    }

    /**
     * Mutable bounds of one chat's seen ids; checkSeqId only ever lowers start or raises end from
     * a single starting id, so start never exceeds end.
     */
    private class SeqRange {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long start;
        public long end;

        public SeqRange(long start, long end) {
            Object[] objArr = {MsgSeqIdCheckHelper.this, new Long(start), new Long(end)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "89717560dee234d91961212b1ad2f8be", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "89717560dee234d91961212b1ad2f8be");
                return;
            }
            this.start = start;
            this.end = end;
        }

        @Override
        public String toString() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c2e923781866f725a3f255095886d76", 6917529027641081856L)) {
                return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c2e923781866f725a3f255095886d76");
            }
            // Prints, for example, Pair{start=2, end=8}.
            return "Pair{start=" + this.start + ", end=" + this.end + '}';
        }
    }
}
