/*
 * Combines several state sources into one state, which is ENABLED only when no source reports
 * DISABLED. Sources are appended first. subscribe then hooks an inner observer into each source
 * and sends every later change, recomputed over all sources, to a single real observer such as a
 * view.
 */
package com.meituan.epassport.base.staterx;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportSdkManager;

import java.util.ArrayList;
import java.util.List;

public class AssembleStateObservable implements IStateObservable {

    private List<IStateObservable> observables;
    private IStateObserver realObserver;
    private boolean isInit;

    /**
     * Three is only the list's starting capacity; more sources can still be appended.
     */
    public AssembleStateObservable() {
        this(3);
    }

    public AssembleStateObservable(final int capacity) {
        observables = new ArrayList<>(capacity);
    }

    public AssembleStateObservable appendObservable(Object o) {
        // CheckBox is tested before TextView because CheckBox is a TextView subclass and would
        // otherwise get the text wrapper.
        if (o instanceof IStateObservable) {
            observables.add((IStateObservable) o);
        } else if (o instanceof CheckBox) {
            observables.add(new CheckBoxObservable((CheckBox) o));
        } else if (o instanceof TextView) {
            observables.add(new TextViewObservable((TextView) o));
        } else if (EPassportSdkManager.isDebug()) {
            throw new IllegalArgumentException("only instance of IStateObservable, " +
                    "CheckBox or TextView are supported here, current instance is " + o.getClass());
        }
        return this;
    }

    public AssembleStateObservable appendTextView(TextView tv) {
        observables.add(new TextViewObservable(tv));
        return this;
    }

    public AssembleStateObservable appendCheckBox(CheckBox checkBox) {
        observables.add(new CheckBoxObservable(checkBox));
        return this;
    }

    @Override
    public State getState() {
        // With no sources in a release build, the loop is skipped and the result is ENABLED.
        if (observables.size() == 0 && EPassportSdkManager.isDebug()) {
            throw new IllegalStateException("no observables are registered");
        }
        for (IStateObservable observable : observables) {
            if (observable.getState() == State.DISABLED) return State.DISABLED;
        }

        return State.ENABLED;
    }

    public void subscribe(final View view) {
        subscribe(new CommonViewObserver(view));
    }

    @Override
    public void subscribe(IStateObserver observer) {
        if (observables.size() == 0 && EPassportSdkManager.isDebug()) {
            throw new IllegalStateException("no observables are registered");
        }

        // Sources may report their state as soon as they are subscribed. During the first
        // subscription isInit is still false, so those reports are ignored instead of reaching a
        // null realObserver.
        AssembleStateObserver newObs = new AssembleStateObserver();
        for (IStateObservable observable : observables) {
            observable.subscribe(newObs);
        }
        realObserver = observer;
        realObserver.onSubscribe(getState());
        isInit = true;
    }

    private void notifyStateChanged() {
        if (isInit) realObserver.onStateChanged(getState());
    }

    private class AssembleStateObserver implements IStateObserver {
        @Override
        public void onSubscribe(State state) {
        }

        @Override
        public void onStateChanged(State state) {
            notifyStateChanged();
        }

    }
}
