/*
 * Base class that holds each manager's init state.
 */
package com.sankuai.xm;

/**
 * Base of the SDK's managers: the state of the manager's one-time init.
 */
public abstract class BaseManager {

    /** Where a manager's init stands. */
    public enum InitState {
        INIT_NONE,
        INIT_ING,
        INIT_FINISH
    }

    /**
     * volatile, so a state written on one thread is seen by reads on others.
     */
    protected volatile InitState state = InitState.INIT_NONE;
}
