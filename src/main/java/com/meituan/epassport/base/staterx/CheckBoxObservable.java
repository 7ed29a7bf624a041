/*
 * Exposes a CheckBox as a state source: checked means ENABLED, unchecked means DISABLED, and each
 * toggle is pushed to the subscribed observer.
 */
package com.meituan.epassport.base.staterx;

import android.widget.CheckBox;

public class CheckBoxObservable implements IStateObservable {

    private CheckBox checkBox;
    private IStateObserver observer;

    public CheckBoxObservable(CheckBox checkBox) {

        this.checkBox = checkBox;
        initListener();
    }

    private void initListener() {
        // Replaces any checked-change listener already set on this box.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (observer != null) {
                observer.onStateChanged(isChecked ? State.ENABLED : State.DISABLED);
            }
        });
    }

    @Override
    public State getState() {
        return checkBox.isChecked() ? State.ENABLED : State.DISABLED;
    }

    @Override
    public void subscribe(IStateObserver observer) {
        // Holds one observer; a new subscribe replaces the old one and immediately receives the
        // current state.
        this.observer = observer;
        observer.onStateChanged(getState());
    }
}
