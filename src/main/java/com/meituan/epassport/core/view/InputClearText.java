/*
 * Provides a text input that can clear its own content and let callers watch finished edits. It
 * overrides onRightBitmapClick from BasicInputText to empty the field, but only when the field
 * holds text. addTextChangeWatcher wraps an InputWatcher in a TextWatcher that forwards only
 * afterTextChanged, so callers receive the Editable after each edit. Each constructor and method
 * first gives a registered PatchProxy replacement the chance to run instead.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.meituan.epassport.core.view.basis.BasicInputText;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 带有输入文本清空的控件
 */
public class InputClearText extends BasicInputText {
    /**
     * Static hook for the guards of this class; the anonymous TextWatcher below has its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All setup is left to BasicInputText; the guard after super has no later steps that it could
     * skip.
     */
    public InputClearText(Context context) {
        super(context);
        if (PatchProxy.isSupport(
                new Object[]{context}, this, changeQuickRedirect, false,
                "2508812da1ec77a422026d35ffc6eafe", 6917529027641081856L, new Class[]{Context.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{context},
                    this,
                    changeQuickRedirect,
                    false,
                    "2508812da1ec77a422026d35ffc6eafe",
                    new Class[]{Context.class},
                    void.class);
        }
    }

    public InputClearText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(
                new Object[]{context, attrs}, this, changeQuickRedirect, false,
                "9af105f9ffb5101f457f76ed39cb02b6", 6917529027641081856L,
                new Class[]{Context.class, AttributeSet.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, attrs},
                    this,
                    changeQuickRedirect,
                    false,
                    "9af105f9ffb5101f457f76ed39cb02b6",
                    new Class[]{Context.class, AttributeSet.class},
                    void.class);
        }
    }

    /**
     * defStyle is boxed into an Integer so that it fits the Object array passed to PatchProxy.
     */
    public InputClearText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(
                new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect,
                false, "21d5db9d956faca8040c6d0e77726cfc", 6917529027641081856L,
                new Class[]{Context.class, AttributeSet.class, int.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, attrs, new Integer(defStyle)},
                    this,
                    changeQuickRedirect,
                    false,
                    "21d5db9d956faca8040c6d0e77726cfc",
                    new Class[]{Context.class, AttributeSet.class, int.class},
                    void.class);
        }
    }

    @Override
    public void onRightBitmapClick() {
        if (PatchProxy.isSupport(
                new Object[0], this, changeQuickRedirect, false,
                "f02d8b7f008aea84808d0d4beb5b14ba", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(
                    new Object[0], this, changeQuickRedirect, false, "f02d8b7f008aea84808d0d4beb5b14ba", new Class[0],
                    void.class);
            return;
        }
        // Skipping an already empty field avoids a setText call, so watchers added through
        // addTextChangeWatcher are not notified without a real change.
        if (!TextUtils.isEmpty(getText())) {
            // setText(null) on a TextView sets empty text, which fires afterTextChanged on every
            // added watcher.
            setText(null);
        }
    }

    /**
     * Called by the framework once the view has been inflated from XML; super runs first so the
     * inflated state exists before initAction.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(
                new Object[0], this, changeQuickRedirect, false,
                "02d36ec535e4760236839dc95e7f9ba5", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(
                    new Object[0], this, changeQuickRedirect, false,
                    "02d36ec535e4760236839dc95e7f9ba5", new Class[0], void.class);
            return;
        }
        super.onFinishInflate();

        initAction();
    }

    private void initAction() {}

    /**
     * Each call adds one more listener, and this class offers no way to remove it, so registering
     * the same watcher twice makes it fire twice per edit. watcher must be non-null, because it is
     * dereferenced on every change.
     */
    public void addTextChangeWatcher(final InputWatcher watcher) {
        if (PatchProxy.isSupport(
                new Object[]{watcher}, this, changeQuickRedirect, false,
                "417ffa87fb7fdaf1b845bb971cacfa9e", 4611686018427387904L,
                new Class[]{InputWatcher.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{watcher},
                    this,
                    changeQuickRedirect,
                    false,
                    "417ffa87fb7fdaf1b845bb971cacfa9e",
                    new Class[]{InputWatcher.class},
                    void.class);
            return;
        }
        addTextChangedListener(
                new TextWatcher() {
                    // Hook read only by the guard inside this anonymous watcher.
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // The before and during callbacks stay empty; only the finished edit is passed
                    // on.
                    @Override
                    public void beforeTextChanged(
                            CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (PatchProxy.isSupport(
                                new Object[]{s}, this, changeQuickRedirect, false,
                                "168b58af9493f24ad682bb010242f17e", 4611686018427387904L,
                                new Class[]{Editable.class},
                                void.class)) {
                            PatchProxy.accessDispatch(
                                    new Object[]{s},
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    "168b58af9493f24ad682bb010242f17e",
                                    new Class[]{Editable.class},
                                    void.class);
                            return;
                        }
                        // Passes the live Editable; a watcher that edits s starts a new round of
                        // afterTextChanged on every listener.
                        watcher.onChanged(s);
                    }
                });
    }

    /**
     * Single-method callback that receives the field's Editable after each change.
     */
    public interface InputWatcher {
        void onChanged(Editable s);
    }
}
