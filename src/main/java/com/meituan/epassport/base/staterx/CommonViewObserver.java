/*
 * Drives a view's enabled flag from state: ENABLED enables it and any other state disables it,
 * both on subscribe and on each change.
 */
package com.meituan.epassport.base.staterx;

import android.support.annotation.NonNull;
import android.view.View;

public class CommonViewObserver implements IStateObserver {

    private View view;

    public CommonViewObserver(@NonNull View view) {
        this.view = view;
    }

    @Override
    public void onSubscribe(State state) {
        view.setEnabled(state == State.ENABLED);
    }

    @Override
    public void onStateChanged(State state) {
        view.setEnabled(state == State.ENABLED);
    }
}
