/*
 * Static helpers for the sign-up screens: one runs a per-second countdown on a button after an SMS
 * code is requested, and the other hides the keyboard for a field. The countdown is built with
 * RxJava and delivers each tick to the button on the Android main thread.
 */
package com.meituan.epassport.modules.signup;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.meituan.epassport.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SignUpUtils {

    public SignUpUtils() {
    }

    // Counts down from 60 to 0 once per second, then restores and re-enables the button.
    public static void countdownMsgCode(final Button button) {
        // The button is disabled right away, before the first tick, so it cannot be pressed again
        // during the initial delay.
        button.setText(R.string.biz_retrieve_code_send);
        button.setEnabled(false);
        // The first tick comes two seconds after the call and then one per second, with tick
        // values 0, 1, 2 and so on.
        Observable.interval(2L, 1L, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public final Integer call(Long aLong) {
                        // Tick n becomes 60 - n, so tick 0 shows 60 and tick 60 shows 0, about 62
                        // seconds after the call.
                        return 60 - aLong.intValue();
                    }
                })
                .takeUntil(new Func1<Integer, Boolean>() {
                    @Override
                    public final Boolean call(Integer o) {
                        return o == 0;
                    }
                })
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public final void call(Integer integer) {
                        button.setText(String.format(Locale.getDefault(), "%ds后重试", integer));
                        // At 0 the countdown text just set is replaced at once by the normal
                        // label.
                        if (integer == 0) {
                            button.setText(R.string.biz_retrieve_code);
                            button.setEnabled(true);
                        }
                    }
                });
    }

    public static void hideSoftInput(Context context, EditText editText) {
        // Focus is cleared first so the field does not keep the cursor once the keyboard is gone.
        editText.clearFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
