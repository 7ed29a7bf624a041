/*
 * A source of enabled/disabled state that observers subscribe to for changes.
 */
package com.meituan.epassport.base.staterx;

public interface IStateObservable {

    State getState();

    void subscribe(IStateObserver observer);

}
