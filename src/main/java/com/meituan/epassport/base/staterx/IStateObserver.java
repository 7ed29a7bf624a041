package com.meituan.epassport.base.staterx;

/**
 * CheckBoxObservable sends its initial state via onStateChanged, so implementations must accept
 * state there first.
 */
public interface IStateObserver {

    /**
     * called first, the initial state of target observable
     */
    void onSubscribe(State state);

    /**
     * The state has changed
     */
    void onStateChanged(State state);

}
