/*
 * Maps a TextView's contents to a State: empty text (null or length 0) gives DISABLED and anything
 * else gives ENABLED. A TextWatcher added in the constructor reports the state after every edit to
 * the one subscribed observer, and subscribe also pushes the current state at once.
 */
package com.meituan.epassport.base.staterx;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

public class TextViewObservable implements IStateObservable {
    private TextView textView;
    private IStateObserver observer;


    public TextViewObservable(TextView textView) {
        this.textView = textView;
        initListener();
    }

    private void initListener() {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before subscribe are dropped, and this null check covers that window;
                // a later subscribe replaces the earlier observer rather than adding one.
                if (observer != null) {
                    observer.onStateChanged(TextUtils.isEmpty(s) ? State.DISABLED : State.ENABLED);
                }
            }
        });
    }

    @Override
    public State getState() {
        return TextUtils.isEmpty(textView.getText()) ? State.DISABLED : State.ENABLED;
    }

    @Override
    public void subscribe(IStateObserver observer) {
        this.observer = observer;
        // Emitting at once keeps the subscriber in step from the start, so a prefilled field
        // yields ENABLED without waiting for an edit.
        observer.onStateChanged(getState());
    }
}
