/*
 * Base observer that sends the initial subscribed state through onStateChanged, so subclasses
 * handle both cases in one place.
 */
package com.meituan.epassport.base.staterx;

/**
 * A base implement
 */
public abstract class AbstractStateObserver implements IStateObserver {

    @Override
    public void onSubscribe(State state) {
        onStateChanged(state);
    }

    @Override
    public abstract void onStateChanged(State state);
}
