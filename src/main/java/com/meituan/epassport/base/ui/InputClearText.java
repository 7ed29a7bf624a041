/*
 * An input field based on BasicInputText whose right-side bitmap clears the text when tapped.
 * Callers can also subscribe to text changes through a one-method InputWatcher, which receives
 * only the final edited text.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 可以一键清空
 */
public class InputClearText extends BasicInputText {

    public InputClearText(Context context) {
        super(context);
    }

    public InputClearText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputClearText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRightBitmapClick() {
        // The empty check skips setText(null) on an empty field, avoiding a redundant change
        // notification to registered watchers.
        if (!TextUtils.isEmpty(getText())) {
            setText(null);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initAction();
    }

    private void initAction() {

    }

    /**
     * Each call registers a new TextWatcher, so passing the same watcher twice makes it fire twice
     * per edit. Only afterTextChanged is forwarded.
     */
    public void addTextChangeWatcher(final InputWatcher watcher) {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                watcher.onChanged(s);
            }
        });
    }

    public interface InputWatcher {
        void onChanged(Editable s);
    }

}
