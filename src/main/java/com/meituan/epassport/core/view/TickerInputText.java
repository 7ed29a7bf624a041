/*
 * Combines a phone-number field with a countdown button and keeps the button's enabled state tied
 * to whether the typed text passes RegularUtils.isMobileSimple. Each constructor calls init(),
 * which inflates the layout from layoutId() into this view, finds both children and registers
 * three callbacks. Text changes re-check the number, the end of a countdown re-enables the button
 * only if the number is still valid, and button clicks go to the single ButtonClickListener set by
 * the host. The host reads the number with getText() and calls startTicker() when the countdown
 * should run.
 */
package com.meituan.epassport.core.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.epassport.R;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 手机号输入框，附带获取验证码的倒计时按钮；手机号合法时按钮可用。
 */
public class TickerInputText extends LinearLayout {

    /**
     * Static, so one value covers all instances; every PatchProxy check below passes it with a
     * per-method string key.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the result of inflate() with this view as root, which is this view itself, so the
     * children are found inside this same LinearLayout.
     */
    private LinearLayout inputLayout;

    /**
     * Assigned only in init(), so it stays null when a constructor takes the PatchProxy branch and
     * skips init().
     */
    private CountdownButton countDownButton;
    private InputClearText phoneNumber;
    /**
     * Single receiver for countdown button clicks; while it is null, clicks are ignored.
     */
    private ButtonClickListener listener;

    public interface ButtonClickListener {
        void onClick(View view);
    }

    public TickerInputText(Context context) {
        super(context);
        // When this branch is taken, init() is skipped and the child fields stay null.
        if (PatchProxy.isSupport(new Object[]{context}, this, TickerInputText.changeQuickRedirect, false, "8535d4391fce0a6ef6715671a2400ace", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, TickerInputText.changeQuickRedirect, false, "8535d4391fce0a6ef6715671a2400ace", new Class[]{Context.class}, Void.TYPE);
        } else {
            init();
        }
    }

    public TickerInputText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, TickerInputText.changeQuickRedirect, false, "1f3db6b3161bf6551a5a8ee8fa6bc64e", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, TickerInputText.changeQuickRedirect, false, "1f3db6b3161bf6551a5a8ee8fa6bc64e", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            init();
        }
    }

    public TickerInputText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, TickerInputText.changeQuickRedirect, false, "a6f7e00bfc873ce19ecc2e8ef1ac539a", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, Integer.valueOf(defStyleAttr)}, this, TickerInputText.changeQuickRedirect, false, "a6f7e00bfc873ce19ecc2e8ef1ac539a", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            init();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TickerInputText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, Integer.valueOf(defStyleAttr), Integer.valueOf(defStyleRes)}, this, TickerInputText.changeQuickRedirect, false, "ed421c89ea62f3122d8eebeb0a5a36e1", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, Integer.valueOf(defStyleAttr), Integer.valueOf(defStyleRes)}, this, TickerInputText.changeQuickRedirect, false, "ed421c89ea62f3122d8eebeb0a5a36e1", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            init();
        }
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, TickerInputText.changeQuickRedirect, false, "2e1162c0d3a44313b9480136eae6d922", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, TickerInputText.changeQuickRedirect, false, "2e1162c0d3a44313b9480136eae6d922", new Class[0], Void.TYPE);
        } else {
            // Inflating into this view attaches the children, and the lookups that follow depend
            // on layoutId() already naming a layout with both ids. A subclass override of
            // layoutId() is called here, before that subclass's own constructor body has run.
            inputLayout = (LinearLayout) inflate(getContext(), layoutId(), this);
            countDownButton = inputLayout.findViewById(R.id.button_getCode);
            phoneNumber = inputLayout.findViewById(R.id.phone_number);
            // Callbacks are registered only after both children are found, because each one reads
            // countDownButton or phoneNumber.
            phoneNumber.addTextChangeWatcher(this::onPhoneNumberChanged);
            countDownButton.setCompletionListener(this::onCountdownComplete);
            countDownButton.setOnClickListener(this::onCountdownClick);
        }
    }

    /**
     * Runs on every edit: a valid number enables the button through setButtonEnabled(), and
     * anything else disables it directly. Example: clearing the field gives an empty string,
     * TextUtils.isEmpty short-circuits the check without calling isMobileSimple, and the button is
     * disabled.
     */
    final void onPhoneNumberChanged(Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable}, this, TickerInputText.changeQuickRedirect, false, "7871b42d19c5258b19ca776bf40c9567", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, TickerInputText.changeQuickRedirect, false, "7871b42d19c5258b19ca776bf40c9567", new Class[]{Editable.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(editable.toString()) && RegularUtils.isMobileSimple(editable.toString())) {
            setButtonEnabled();
        } else {
            countDownButton.setEnabled(false);
        }
    }

    /**
     * Unlike the text watcher, this has no else branch. If the countdown ends while the field
     * holds an empty or partly erased number, the button is left as it is rather than enabled.
     */
    final void onCountdownComplete() {
        if (PatchProxy.isSupport(new Object[0], this, TickerInputText.changeQuickRedirect, false, "5865060de462916eff6ad301079b9207", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, TickerInputText.changeQuickRedirect, false, "5865060de462916eff6ad301079b9207", new Class[0], Void.TYPE);
        } else if (!TextUtils.isEmpty(phoneNumber.getText().toString()) && RegularUtils.isMobileSimple(phoneNumber.getText().toString())) {
            setButtonEnabled();
        }
    }

    /**
     * Only forwards the clicked view to the listener; it does not start the countdown, so the host
     * decides when to call startTicker().
     */
    final void onCountdownClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, TickerInputText.changeQuickRedirect, false, "3a533ec0e1865be401abf8b3106a32e3", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, TickerInputText.changeQuickRedirect, false, "3a533ec0e1865be401abf8b3106a32e3", new Class[]{View.class}, Void.TYPE);
        } else if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * Converts the field's text with String.valueOf, so callers get a String rather than the
     * Editable; no validity check is made here.
     */
    public String getText() {
        if (PatchProxy.isSupport(new Object[0], this, TickerInputText.changeQuickRedirect, false, "8eb6fc623cc905bb800bc0985a55029c", 4611686018427387904L, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, TickerInputText.changeQuickRedirect, false, "8eb6fc623cc905bb800bc0985a55029c", new Class[0], String.class);
        } else {
            return String.valueOf(phoneNumber.getText());
        }
    }

    /**
     * 倒计时按钮点击监听器。
     *
     * @param listener 倒计时按钮监听。
     */
    public void setOnButtonClickListener(ButtonClickListener listener) {
        // Replaces any earlier listener; null is accepted because onCountdownClick checks for null
        // before calling it.
        this.listener = listener;
    }

    /**
     * Enables through CountdownButton.setButtonEnabled, whereas disabling in onPhoneNumberChanged
     * uses plain setEnabled(false).
     */
    public void setButtonEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, TickerInputText.changeQuickRedirect, false, "eba1310bbdaa18eb76fc23714f1805f8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, TickerInputText.changeQuickRedirect, false, "eba1310bbdaa18eb76fc23714f1805f8", new Class[0], Void.TYPE);
        } else {
            countDownButton.setButtonEnabled();
        }
    }

    /**
     * Starts the button's countdown without checking the phone number; the completion listener
     * registered in init() handles the end of it.
     */
    public void startTicker() {
        if (PatchProxy.isSupport(new Object[0], this, TickerInputText.changeQuickRedirect, false, "e2fb536bbededa78f9ced49224de2e3b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, TickerInputText.changeQuickRedirect, false, "e2fb536bbededa78f9ced49224de2e3b", new Class[0], Void.TYPE);
        } else {
            countDownButton.startTicker();
        }
    }

    /**
     * Resolves the resource with this view's context and passes the result to the String overload,
     * so both overloads set the text in one place.
     */
    public void setCountDownButtonText(@StringRes int text) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(text)}, this, TickerInputText.changeQuickRedirect, false, "54869da0f55172273136a885ba065484", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(text)}, this, TickerInputText.changeQuickRedirect, false, "54869da0f55172273136a885ba065484", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            setCountDownButtonText(getContext().getString(text));
        }
    }

    public void setCountDownButtonText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, TickerInputText.changeQuickRedirect, false, "dda1907aab169ae365f98f05f6fff716", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, TickerInputText.changeQuickRedirect, false, "dda1907aab169ae365f98f05f6fff716", new Class[]{String.class}, Void.TYPE);
        } else {
            countDownButton.setText(text);
        }
    }

    /**
     * Default layout, which subclasses replace. It is called from init() during construction, so
     * an override must not rely on its own class's fields.
     */
    @LayoutRes
    public int layoutId(){
        return R.layout.ticker_input_text;
    }
}
