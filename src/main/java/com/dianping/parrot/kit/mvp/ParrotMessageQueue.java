/*
 * Pairs an unbounded LinkedBlockingQueue with the one MessageDispatcher that drains it. Producers
 * call add or addAll on any thread, and the dispatcher thread translates and delivers. The add
 * variants differ in the show flags they stamp on each wrapper, and those flags decide how the
 * dispatcher splits its posted batches. start launches the consumer and stop asks it to quit;
 * nothing here clears the queue.
 */
package com.dianping.parrot.kit.mvp;

import android.util.Log;

import com.dianping.parrot.kit.commons.model.ImMessageDataWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class ParrotMessageQueue {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = ParrotMessageQueue.class.getSimpleName();
    /**
     * Created without a capacity, so it is bounded only by Integer.MAX_VALUE and add does not
     * block; the dispatcher takes from this same instance.
     */
    private LinkedBlockingQueue<ImMessageDataWrapper> messageQueue;

    /**
     * Built once in the constructor and never replaced; the null checks below matter only if the
     * constructor body was skipped by a patch.
     */
    private MessageDispatcher messageDispatcher;
    private MessageDelivery delivery;

    public ParrotMessageQueue(MessageDelivery delivery) {
        if (PatchProxy.isSupport(new Object[]{delivery}, this, changeQuickRedirect, false, "11a1aab83df229f8c17a57bec7846648", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{delivery}, this, changeQuickRedirect, false, "11a1aab83df229f8c17a57bec7846648");
            return;
        }
        this.messageQueue = new LinkedBlockingQueue<>();
        this.delivery = delivery;
        messageDispatcher = new MessageDispatcher(this.messageQueue, this.delivery);
    }

    /**
     * 开始消息消费线程
     */
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0e21c503c58674841b1c255c07ab16d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0e21c503c58674841b1c255c07ab16d8");
            return;
        }
        // Only a running dispatcher is stopped first: one not yet started keeps its quit flag
        // clear, so run() skips a message that fails and leaves its loop only on an interrupt or
        // stop().
        // start() works only once per instance because a Thread cannot be restarted.
        if (messageDispatcher != null && messageDispatcher.isAlive())
            stop();
        if (messageDispatcher != null)
            messageDispatcher.start();
        else {
            Log.w(TAG, "MessageDispatcher not init");
        }
    }

    /**
     * 停止消息消费线程
     */
    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "af351b8c0988f0b340ae50fe53b0b53b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "af351b8c0988f0b340ae50fe53b0b53b");
            return;
        }
        // quit sets the dispatcher's flag and interrupts it. Wrappers still queued stay in place,
        // and the add methods keep accepting wrappers that no thread will take.
        if (messageDispatcher != null) {
            messageDispatcher.quit();
        }
    }

    public void add(ImMessageDataWrapper wrapper) {
        if (PatchProxy.isSupport(new Object[]{wrapper}, this, changeQuickRedirect, false, "747854156ab18d147099c99021eb081e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{wrapper}, this, changeQuickRedirect, false, "747854156ab18d147099c99021eb081e");
            return;
        }
        // Carries no show flags: a REFRESH never joins a posted batch.
        this.messageQueue.add(wrapper);
    }

    /**
     * Example: addAll([a, b], true) stamps both with noAppendToMapper true and isPush false, and
     * with nothing else queued they reach postMessages together. A wrapper from add(w, ...) queued
     * right after them carries isPush true, so [a, b] is posted before it. mb and each element
     * must be non-null, since the loop dereferences every one.
     */
    public void addAll(List<ImMessageDataWrapper> mb, boolean noAppendToMapper) {
        if (PatchProxy.isSupport(new Object[]{mb, new Byte(noAppendToMapper ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7c0387634cd6337076025c1f86ab8033", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mb, new Byte(noAppendToMapper ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "7c0387634cd6337076025c1f86ab8033");
            return;
        }
        // Each wrapper carries this call's flags, so a later call cannot change how it is shown.
        for (ImMessageDataWrapper wrapper : mb) {
            wrapper.noAppendToMapper = noAppendToMapper;
            wrapper.isPush = false;
        }
        this.messageQueue.addAll(mb);
    }

    /**
     * The argument is stored as noAppendToMapper, and isPush is always set true: add(w, false)
     * queues (false, true) and add(w, true) queues (true, true). Both differ from addAll wrappers,
     * whose isPush is false, so these never share a batch with them.
     */
    public void add(ImMessageDataWrapper wrapper, boolean isPush) {
        if (PatchProxy.isSupport(new Object[]{wrapper, new Byte(isPush ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "90dae82efa418acf93cd2a0d49bf4d39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{wrapper, new Byte(isPush ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "90dae82efa418acf93cd2a0d49bf4d39");
            return;
        }
        wrapper.noAppendToMapper = isPush;
        wrapper.isPush = true;
        this.messageQueue.add(wrapper);
    }
}
