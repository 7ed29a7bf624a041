/*
 * Handles the result of the info request that TradeNumberFragment starts, and routes it back into
 * that fragment. Each callback that is not redirected first calls idle() on the fragment. Then,
 * depending on the outcome, it schedules the keyboard to open on the trade-number field, hands an
 * error to processError, or shows a network snackbar. The listener keeps a final reference to the
 * fragment it was built with and calls into it directly.
 */
package com.meituan.android.yoda.fragment;

import android.support.annotation.NonNull;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InfoRequestListener implements IRequestListener<YodaResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fragment whose views and error handling every callback drives; it is assigned once, in
     * the constructor.
     */
    public final TradeNumberFragment fragment;

    public InfoRequestListener(TradeNumberFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String requestCode, @NonNull YodaResult data) {
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the body below is skipped. Every method in both files opens with this same guard.
        if (PatchProxy.isSupport(new Object[]{requestCode, data}, this, changeQuickRedirect, false, "fe3faa26c1021b935876728216396474", 4611686018427387904L, new Class[]{String.class, YodaResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, data}, this, changeQuickRedirect, false, "fe3faa26c1021b935876728216396474", new Class[]{String.class, YodaResult.class}, Void.TYPE);
            return;
        }
        // Clears the fragment's busy state before branching, so the loading state ends whichever
        // of the three outcomes follows.
        fragment.idle();
        // A non-null String prompt parsed from the result counts as the good case. Opening the
        // keyboard is deferred 300 ms through the fragment's postDelayed rather than done at once.
        if (fragment.gsonParsePrompt(data, String.class) != null) {
            fragment.postDelayed(() -> {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "237158c6978ab54d2657a0d58a9b9b7d", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "237158c6978ab54d2657a0d58a9b9b7d", new Class[0], Void.TYPE);
                } else {
                    ViewUtil.showKeyboard(fragment.mTradeNumberEditText);
                }
            }, 300L);
        } else if (data.status == 0 && data.error != null) {
            fragment.processError(requestCode, data.error, false);
        } else if (!fragment.isActivityFinishing()) {
            Utils.showSnackbar(fragment.getActivity(), R.string.yoda_error_net);
        }
    }

    @Override
    public void onError(String requestCode, @NonNull Error error) {
        if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "f15a0e48b39a3b3eab09b8fcb4098eff", 4611686018427387904L, new Class[]{String.class, Error.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "f15a0e48b39a3b3eab09b8fcb4098eff", new Class[]{String.class, Error.class}, Void.TYPE);
            return;
        }
        // Errors follow the same order as success: idle first, then processError with false as its
        // third argument.
        fragment.idle();
        fragment.processError(requestCode, error, false);
    }
}
