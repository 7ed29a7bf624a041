package com.sankuai.xm.im;

/**
 * The IM SDK's entry point. Of its members, the compiled callers use only the listener types: a
 * service answers an asynchronous query through an {@link IntegerListener}. The rest (sessions,
 * messages, files) works through the long-link engine, which this build does not hold.
 */
public class IMManager {

    /**
     * Receives the result of an asynchronous query.
     */
    public interface IntegerListener<T> {
        void onResult(T result);
    }
}
