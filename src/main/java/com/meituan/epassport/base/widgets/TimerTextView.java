/*
 * Counts down a resend delay on a text view one step per second, keeping the view disabled while
 * the count runs and restoring it with a retrieve-code label at the end. startTimer enters timer
 * with 59. Each step calls inTimer to show the number and posts nextTick one second later, which
 * calls timer one lower, until timer reaches zero or sees ABORT and calls outTimer. The ABORT
 * flag, set when the view leaves its window, is the only state the steps share. Every method first
 * asks PatchProxy.isSupport and, when that returns true, hands the call to
 * PatchProxy.accessDispatch instead of running its own body.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public class TimerTextView extends AppCompatTextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int MAX_TIME = 60;
    /**
     * Starts false in each constructor and turns true in onDetachedFromWindow. Nothing in this
     * class sets it back, so after a detach every later timer call goes straight to outTimer.
     */
    private boolean ABORT;

    public TimerTextView(Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The ABORT reset and init run only when isSupport returns false; otherwise accessDispatch
        // takes the call, after super has already run.
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e033e3646fa697c93e83c0c940bee547", 6917529027641081856L)) {
            this.ABORT = false;
            init();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e033e3646fa697c93e83c0c940bee547");
    }

    public TimerTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f670ad54ce91a50ab89b393f316443cf", 6917529027641081856L)) {
            this.ABORT = false;
            init();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f670ad54ce91a50ab89b393f316443cf");
    }

    public TimerTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "87af512f1f69505b329d121733e504e7", 6917529027641081856L)) {
            this.ABORT = false;
            init();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "87af512f1f69505b329d121733e504e7");
    }

    private void init() {
    }

    public void startTimer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "644114ce9ee2efb7f97e05d747191f83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "644114ce9ee2efb7f97e05d747191f83");
        } else {
            // Starts at 59, not MAX_TIME. The display shows 59, 58, and so on down to 1, each for
            // about one second; the step after 1 calls timer(0), which ends in outTimer, so the
            // label returns after about 59 seconds.
            timer(59);
        }
    }

    // Runs one second after a tick and continues the countdown.
    private void nextTick(int seconds) {
        Object[] objArr = {new Integer(seconds)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d33a38d285f9439e78d9964bb77f578", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d33a38d285f9439e78d9964bb77f578");
        } else {
            // The argument is the value just shown, so nextTick(1) calls timer(0) and ends the
            // countdown.
            timer(seconds - 1);
        }
    }

    /**
     * Shows one tick and schedules the next while seconds is positive and ABORT is clear. Zero, a
     * negative value or ABORT goes straight to outTimer.
     */
    private void timer(int seconds) {
        Object[] objArr = {new Integer(seconds)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d9c994cfcd06573bbf1556dacbdde477", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d9c994cfcd06573bbf1556dacbdde477");
        } else if (seconds > 0 && !this.ABORT) {
            inTimer(seconds);
            // Posted on the view, so the next tick runs on the UI thread. The lambda captures this
            // tick's seconds, and nextTick continues one lower.
            postDelayed(() -> nextTick(seconds), 1000);
        } else {
            // Reached both when the count hits zero and when ABORT is set, and in either case
            // leaves the view enabled with the retrieve-code text.
            outTimer();
        }
    }

    private void inTimer(int seconds) {
        Object[] objArr = {new Integer(seconds)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5d7cb582896cba0aaf1a9fb7838e3b2f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5d7cb582896cba0aaf1a9fb7838e3b2f");
            return;
        }
        // Disabling on every tick keeps the view unclickable for the whole count, and outTimer is
        // the only place in this class that enables it again.
        setEnabled(false);
        // The count is passed to String.format as a String and formatted with the default locale
        // against the timer string resource.
        setText(String.format(Locale.getDefault(), getContext().getString(R.string.epassport_register_resend_sms_timer), String.valueOf(seconds)));
    }

    private void outTimer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "29fac23be5338425a72f326e353ec9c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "29fac23be5338425a72f326e353ec9c5");
            return;
        }
        setEnabled(true);
        setText(getContext().getString(R.string.epassport_retrieve_code));
    }

    @Override
    public void onDetachedFromWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1794d7b0043bbc12b862b7a3ff7d7ca9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1794d7b0043bbc12b862b7a3ff7d7ca9");
            return;
        }
        // super runs first, then ABORT is set. Any tick that still runs after this point sees the
        // flag and calls outTimer instead of showing another number.
        super.onDetachedFromWindow();
        this.ABORT = true;
    }
}
