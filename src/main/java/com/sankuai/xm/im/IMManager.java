package com.sankuai.xm.im;

/**
 * The IM SDK's entry point, one per process. The compiled callers use its listener types: a
 * service answers an asynchronous query through an {@link IntegerListener}.
 */
public class IMManager {

    private static volatile IMManager instance;

    public static IMManager getInstance() {
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    /**
     * Receives the result of an asynchronous query.
     */
    public interface IntegerListener<T> {
        void onResult(T result);
    }
}
