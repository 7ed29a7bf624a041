/*
 * Runnable base for listener notifications. A subclass puts the listener call in execute, and run
 * wraps it so that a checked or runtime exception is logged instead of thrown.
 */
package com.sankuai.xm.im.notifier;

import com.sankuai.xm.log.Logger2;

/**
 * One delivery to the SDK's listeners of a type. A listener that throws ends the delivery; the
 * error is logged with the listener type.
 */
public abstract class NotifierTask implements Runnable {
    private final Class<?> listenerType;

    public NotifierTask(Class<?> listenerType) {
        this.listenerType = listenerType;
    }

    public abstract void execute() throws Exception;

    /** Readies the task for NotifierDispatcher.dispatch. */
    public NotifierTask submit() {
        // Returns the same task so it can be passed straight on, as in dispatch(task.submit()).
        return this;
    }

    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            Logger2.error(e, "NotifierTask::run " + listenerType.getSimpleName());
        }
    }
}
