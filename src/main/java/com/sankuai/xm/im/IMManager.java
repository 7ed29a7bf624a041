/*
 * Declares the callback and store contracts that IM callers implement; the class holds no state or
 * methods of its own. IntegerListener takes one typed result. MessageStore records a status for a
 * BaseMessage2 and processes it, reporting back through Callback2. NoticeListener takes notices as
 * lists, which NoticeConverter builds from single notices.
 */
package com.sankuai.xm.im;

import com.sankuai.xm.base.callback.Callback2;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.notice.bean.Notice;

import java.util.List;

/**
 * The IM SDK's entry point. Of its members, the compiled callers use only the listener and store
 * types: a service answers an asynchronous query through an {@link IntegerListener}, and the send
 * task keeps a message through a {@link MessageStore}. The rest (sessions, messages, files) works
 * through the long-link engine, which this build does not hold.
 */
public class IMManager {

    /**
     * Receives the result of an asynchronous query.
     */
    public interface IntegerListener<T> {
        void onResult(T result);
    }

    /**
     * Keeps the messages being sent: records a status, and processes a message (its media, say)
     * before it is prepared and sent.
     */
    public interface MessageStore {
        void updateMessageStatus(BaseMessage2 message, int status);

        /**
         * Processing finishes through the callback, so the caller waits for the callback rather
         * than for the method to return.
         */
        void processMessage(BaseMessage2 message, Callback2<BaseMessage2> callback);
    }

    /**
     * Receives each batch of notices (NoticeManager).
     */
    public interface NoticeListener {
        void onNotices(List<Notice> notices);
    }
}
