/*
 * Runs one background thread that takes wrappers from a shared BlockingQueue, turns each one's
 * data into a BaseMessage with a translator from BellKit, and passes the results to a
 * MessageDelivery. A REFRESH wrapper only updates a message the delivery already holds, and a NEW
 * one that is already held is dropped. The rest join a batch together with their tips. The finally
 * block posts that batch when the queue is empty or when the next wrapper carries other show
 * flags.
 */
package com.dianping.parrot.kit.mvp;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.codelog.CodeLogApp;
import com.dianping.jsfilecache.JsPicassoCache;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.commons.model.ImMessageDataWrapper;
import com.dianping.parrot.kit.utils.PicassoJsHelper;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;

/**
 * 一个单独的线程，从消息队列中取出一条消息进行翻译
 */

public class MessageDispatcher extends Thread {
    /**
     * Hook read by each PatchProxy.isSupport check in this class; when a check passes, the call
     * goes to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = MessageDispatcher.class.getSimpleName();

    private BlockingQueue<ImMessageDataWrapper> messageQueue;

    private MessageDelivery delivery;
    private boolean isPicasso = false;

    /**
     * Written by quit() on another thread and read in run(); volatile makes the write visible
     * there without locking.
     */
    private volatile boolean mQuit = false;


    /**
     * Translated messages not yet posted; it persists across loop iterations so that a burst of
     * wrappers is delivered as one list.
     */
    private List<BaseMessage> shotMessage;

    /**
     * The show flags of the wrappers in shotMessage, handed to the delivery when it is posted.
     */
    private boolean noAppendToMapper;
    private boolean isPush;

    public MessageDispatcher(BlockingQueue<ImMessageDataWrapper> messageQueue, MessageDelivery delivery) {
        if (PatchProxy.isSupport(new Object[]{messageQueue, delivery}, this, changeQuickRedirect, false, "31fac995421e3cd3e46cfce28f14583b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{messageQueue, delivery}, this, changeQuickRedirect, false, "31fac995421e3cd3e46cfce28f14583b");
            return;
        }
        this.shotMessage = new ArrayList<>();
        this.messageQueue = messageQueue;
        this.delivery = delivery;
    }

    /**
     * mQuit is set before the interrupt, so the catch already sees it when the interrupt surfaces.
     * A take() blocked at that moment throws InterruptedException at once; otherwise the interrupt
     * stays pending.
     */
    public void quit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8741e45f922ee911e47a2453ce96961", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8741e45f922ee911e47a2453ce96961");
            return;
        }
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1317f2dc3c861b9c06f9a49ec64d27cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1317f2dc3c861b9c06f9a49ec64d27cb");
            return;
        }
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // Android drops an interrupt that reached a thread before it started, a JVM keeps it, so
        // the flag is cleared as Android has it.
        interrupted();
        while (true) {
            try {
                // break real jumps past this block, dropping the current wrapper without batching
                // it; the finally still runs and the loop continues.
                real:
                {
                    isPicasso = false;
                    ImMessageDataWrapper wrapper = this.messageQueue.take();
                    // Copied first, so the finally compares this wrapper's flags even when it is
                    // skipped, has no data or throws during translation.
                    noAppendToMapper = wrapper.noAppendToMapper;
                    isPush = wrapper.isPush;
                    if (wrapper.messageData != null) {
                        Log.e(TAG, "run...  type=" + wrapper.messageData.messageType);
                        MessageTranslator translate = BellKit.getInstance().getTranslate(wrapper.messageData.messageType);
                        // Picasso is tried only when three things hold: no translator is
                        // registered for the type, both jsVcName and picassoData are non-empty,
                        // and the script URL for jsVcName is already cached. An uncached script
                        // falls through to the type 0 fallback.
                        if (translate == null && !TextUtils.isEmpty(wrapper.messageData.jsVcName) && !TextUtils.isEmpty(wrapper.messageData.picassoData)) {
                            String url = PicassoJsHelper.getUrl(wrapper.messageData.jsVcName);
                            if (JsPicassoCache.getInstance().isCached(url)) {
                                translate = BellKit.getInstance().getPicassoTranslate();
                                isPicasso = true;
                            }
                        }
                        BaseMessage baseMessage;
                        if (translate != null) {
                            translate.setContext(this.delivery.getContext());
                            baseMessage = (BaseMessage) translate.translateToReceive(wrapper.messageData);
                        } else if (BellKit.getInstance().getTranslate(0) != null) {
                            // Fallback: the type 0 translator builds the message, and its body is
                            // replaced with a placeholder saying this version cannot show it. If
                            // no type 0 translator is registered either, the wrapper is dropped.
                            baseMessage = (BaseMessage) BellKit.getInstance().getTranslate(0).translateToReceive(wrapper.messageData);
                            baseMessage.messageBody("[当前版本不支持此类消息]");
                        } else {
                            break real;
                        }
                        // picasso 类型没有input数据的  不要
                        if (isPicasso && baseMessage.getPicassoVCInput() == null && baseMessage.getPicassoInput() == null) {
                            break real;
                        }
                        if (baseMessage != null) {
                            //解析完毕拦截器拦截
                            if (BellKit.getInstance().getInterceptor() != null) {
                                // Runs after translation and before routing, and receives both the
                                // message and its raw data.
                                BellKit.getInstance().getInterceptor().interceptorTranslator(baseMessage, wrapper.messageData);
                            }
                            if (baseMessage != null) {
                                if (wrapper.type == ImMessageDataWrapper.Type.REFRESH) {
                                    //不在消息流中。直接更新消息
                                    if (delivery.hasMessageById(baseMessage)) {
                                        delivery.updateMessage(baseMessage);
                                    }
                                    break real;
                                } else if (wrapper.type == ImMessageDataWrapper.Type.NEW) {
                                    // For NEW, a subscription notification is updated even if the
                                    // message is then found already held and dropped. Types other
                                    // than REFRESH and NEW skip both checks and always batch.
                                    if (delivery.checkSubscriptionNotificationMessage(baseMessage)) {
                                        //实时消息
                                        delivery.updateMessageForSubscriptionNotificationMessage(baseMessage);
                                    }
                                    if (delivery.hasMessageById(baseMessage)) {
                                        //已经在当前消息流中
                                        break real;
                                    }
                                }
                                // The message is appended to its own tips and the group is sorted
                                // ascending by getOrder, so orders 3, 1, 2 come out as 1, 2, 3.
                                // The sort is stable, so a tip with the same order as the message
                                // stays before it.
                                List<BaseMessage> tips = baseMessage.getTips();
                                tips.add(baseMessage);
                                Collections.sort(tips, new Comparator<BaseMessage>() {
                                    @Override
                                    public int compare(BaseMessage o1, BaseMessage o2) {
                                        if (PatchProxy.isSupport(new Object[]{o1, o2}, this, changeQuickRedirect, false, "a294b4d111b1c171494df4ddf26549ed", 4611686018427387904L)) {
                                            return (Integer) PatchProxy.accessDispatch(new Object[]{o1, o2}, this, changeQuickRedirect, false, "a294b4d111b1c171494df4ddf26549ed");
                                        }
                                        return o1.getOrder() - o2.getOrder();
                                    }
                                });
                                shotMessage.addAll(tips);
                            }

                        }


                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "emmmm.. exception");
                //如果是线程打断异常不捕获
                if (!(e instanceof InterruptedException)) {
                    try {
                        // Only non-interrupt exceptions are logged. The id logged belongs to the
                        // first message already batched, if there is one, and need not be the
                        // wrapper that threw.
                        if (shotMessage != null && shotMessage.size() > 0 && shotMessage.get(0) != null) {
                            String messageId = shotMessage.get(0).getMessageId();
                            CodeLogApp.error(MessageDispatcher.class, "parrot", "消息解析失败 id=" + messageId);
                        } else {
                            CodeLogApp.error(MessageDispatcher.class, "parrot", "消息解析失败");
                        }
                    } catch (Exception ex) {
                        CodeLogApp.error(MessageDispatcher.class, "parrot", "消息解析失败");
                    }
                }
                // An interrupt, or any exception after quit(), ends the loop; any other exception
                // drops only the current wrapper and the loop goes on.
                if (e instanceof InterruptedException || mQuit) {
                    break;
                }
            } finally {
                // Runs after every iteration, including skips, exceptions and the final break.
                // Posting only when the queue is empty delivers a burst in one postMessages call;
                // a next wrapper queued with other show flags posts the batch before it.
                // Duplicates are removed by equals and the first occurrence is kept: [a, b, a]
                // becomes [a, b].
                ImMessageDataWrapper next = this.messageQueue.peek();
                // The flags compared are those of the last taken wrapper, and peek leaves the next
                // one queued. Example: with queue [A, B] and equal flags, nothing is posted after
                // A, and [A, B] is posted after B; if B differs, [A] is posted alone first.
                if (next == null || next.noAppendToMapper != noAppendToMapper || next.isPush != isPush) {
                    if (shotMessage != null && shotMessage.size() > 0) {
                        List<BaseMessage> msgs = new ArrayList<>();
                        for (BaseMessage baseMsg : shotMessage) {
                            if (!msgs.contains(baseMsg)) {
                                msgs.add(baseMsg);
                            }
                        }
                        // The copy goes to the delivery and shotMessage is reused; setShow
                        // precedes postMessages so the delivery holds this batch's flags when the
                        // list arrives.
                        shotMessage.clear();
                        this.delivery.setShow(noAppendToMapper, isPush);
                        this.delivery.postMessages(msgs);
                    }
                }

            }
        }
    }
}
