/*
 * Exercises ParrotMessageQueue, which turns queued raw message wrappers into BaseMessages through
 * translators registered per message type on BellKit and hands the results to a MessageDelivery.
 * Translator returns a fixed message, or throws when it has none. Delivery puts each posted batch
 * into a blocking queue and notes the show flags set just before it. This lets a test wait on the
 * dispatcher thread and then check both the content and the flags.
 */
package com.dianping.parrot.kit.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.commons.model.ImMessageDataWrapper;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ParrotMessageQueueTest {

    private static final int BROKEN_TYPE = 9001;
    private static final int TEXT_TYPE = 9002;
    private static final int LOADED_TYPE = 9003;
    private static final int PUSHED_TYPE = 9004;

    /** A message whose translation fails is skipped; the dispatcher goes on with the next one. */
    @Test
    public void aMessageThatFailsToTranslateDoesNotStopTheOnesAfterIt() throws Exception {
        final BaseMessage translated = BaseMessage.build();
        // Fills BellKit's static context from the Robolectric application only when no earlier
        // test has set it.
        if (BellKit.context == null) {
            BellKit.context = RuntimeEnvironment.getApplication();
        }
        // With no message, this translator throws from translateToReceive, so any message of this
        // type fails to translate.
        BellKit.getInstance().register(BROKEN_TYPE, new Translator(null));
        BellKit.getInstance().register(TEXT_TYPE, new Translator(translated));
        // A capacity of 4 is above the two batches either test expects; add on a full queue would
        // throw inside postMessages.
        final BlockingQueue<List<BaseMessage>> posted = new ArrayBlockingQueue<>(4);
        ParrotMessageQueue queue = new ParrotMessageQueue(new Delivery(posted));

        // Started before addAll, so the dispatcher is already running when the two messages
        // arrive.
        queue.start();
        queue.addAll(Arrays.asList(wrap(BROKEN_TYPE), wrap(TEXT_TYPE)), true);

        // Waits at most five seconds, and null means nothing was posted. The test expects the
        // batch to start with the text message, so the broken message was skipped rather than
        // halting the dispatcher.
        List<BaseMessage> batch = posted.poll(5, TimeUnit.SECONDS);
        queue.stop();
        assertNotNull(batch);
        assertSame(translated, batch.get(0));
    }

    /** A page load and a push queued before the dispatcher runs each reach the view with their own flags. */
    @Test
    public void eachQueuedCallIsPostedWithItsOwnShowFlags() throws Exception {
        BaseMessage loaded = BaseMessage.build();
        BaseMessage pushed = BaseMessage.build();
        if (BellKit.context == null) {
            BellKit.context = RuntimeEnvironment.getApplication();
        }
        BellKit.getInstance().register(LOADED_TYPE, new Translator(loaded));
        BellKit.getInstance().register(PUSHED_TYPE, new Translator(pushed));
        BlockingQueue<List<BaseMessage>> posted = new ArrayBlockingQueue<>(4);
        Delivery delivery = new Delivery(posted);
        ParrotMessageQueue queue = new ParrotMessageQueue(delivery);

        // Both calls are queued before start, so the dispatcher finds two pending items. The test
        // expects them posted as two separate batches, not merged into one.
        queue.addAll(Arrays.asList(wrap(LOADED_TYPE)), true);
        queue.add(wrap(PUSHED_TYPE), false);
        queue.start();

        List<BaseMessage> first = posted.poll(5, TimeUnit.SECONDS);
        List<BaseMessage> second = posted.poll(5, TimeUnit.SECONDS);
        queue.stop();
        assertEquals(Arrays.asList(loaded), first);
        assertEquals(Arrays.asList(pushed), second);
        // Each entry is the flags from the setShow call just before that post. The test expects
        // addAll with true to give "true,false" for the loaded page, and add with false to give
        // "false,true" for the push.
        assertEquals(Arrays.asList("true,false", "false,true"), delivery.shown);
    }

    /**
     * Wraps a bare ImMessageData as a NEW message; messageType is the only field set.
     */
    private static ImMessageDataWrapper wrap(int type) {
        ImMessageData data = new ImMessageData();
        data.messageType = type;
        return new ImMessageDataWrapper(ImMessageDataWrapper.Type.NEW, data);
    }

    /** Answers its message, or fails as a broken translator would when it has none. */
    private static class Translator implements MessageTranslator<BaseMessage, ImMessageData, Object, Object> {
        private final BaseMessage message;

        Translator(BaseMessage message) {
            this.message = message;
        }

        @Override
        public BaseMessage translateToReceive(ImMessageData data) {
            // No message given: fail as a translator does on unreadable input.
            if (message == null) {
                throw new IllegalStateException("unreadable message");
            }
            return message;
        }

        @Override
        public Object translateToSend(Object message) {
            // Sending is not exercised here, so null is returned.
            return null;
        }

        @Override
        public void setContext(WeakReference<Context> context) {
        }
    }

    /** Hands each posted batch to the test; no message is shown yet. */
    private static class Delivery implements MessageDelivery {
        private final BlockingQueue<List<BaseMessage>> posted;
        /** The show flags in force at each post, as "noAppendToMapper,isPush". */
        final List<String> shown = new CopyOnWriteArrayList<>();
        /**
         * The last flags passed to setShow, or null before any call; postMessages copies whatever
         * value is current.
         */
        private String flags;

        Delivery(BlockingQueue<List<BaseMessage>> posted) {
            this.posted = posted;
        }

        @Override
        public void postMessages(List<BaseMessage> messages) {
            // The flags are recorded before the batch is offered, so once the test's poll returns
            // a batch, its entry is already in shown.
            shown.add(flags);
            posted.add(messages);
        }

        @Override
        public void postDisplayMessages(List<BaseMessage> messages) {
        }

        @Override
        public void postDisplayPushMessages(List<BaseMessage> messages) {
        }

        @Override
        public void updateMessage(BaseMessage message) {
        }

        @Override
        public void setShow(boolean noAppendToMapper, boolean isPush) {
            // Kept as text so the test can compare a plain list of strings.
            flags = noAppendToMapper + "," + isPush;
        }

        @Override
        public boolean checkSubscriptionNotificationMessage(BaseMessage message) {
            return false;
        }

        @Override
        public void updateMessageForSubscriptionNotificationMessage(BaseMessage message) {
        }

        @Override
        public boolean hasMessageById(BaseMessage message) {
            return false;
        }

        @Override
        public WeakReference<Context> getContext() {
            // An empty reference; no Android context is given to the queue.
            return new WeakReference<>(null);
        }
    }
}
