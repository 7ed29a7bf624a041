/*
 * Base of dialog-style verify methods. onCreate reads the codes and action from the arguments and
 * makes the dialog non-cancelable, and a subclass sends its requests with yodaVerifyCallback. That
 * callback reports a response code to the first listener after a delay, hands a next method id to
 * onNextVerify, and turns anything else into an error. On both success and cancel the listener is
 * read into a local, the dialog closes through dismissOnFinish, and then the listener is told.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.callbacks.YodaVerifyCallback;
import com.meituan.android.yoda.data.Global;
import com.meituan.android.yoda.interfaces.IEventParamCallback;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Consts;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A verify method shown as a dialog. The arguments carry the request code, action and the
 * request code that the verification began with; the answer of each verify request comes back
 * through yodaVerifyCallback and goes on to the caller's listener.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * How long the passed state shows before the dialog closes.
     */
    private static final long SUCCESS_DELAY = 500;

    protected final String TAG = getClass().getSimpleName();
    /**
     * Main-looper handler, so the delayed success step runs on the UI thread.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected String mRequestCode;
    protected String mPreRequestCode;
    protected String mAction;
    protected YodaResponseListener yodaFirstListener;
    /**
     * Every listener of this verification, held weakly, for the pages that tell them all.
     */
    protected final List<WeakReference<YodaResponseListener>> yodaListenerList = new ArrayList<>();
    /**
     * Touch exploration (TalkBack) is on; the server then offers an accessible variant.
     */
    protected boolean isTalkBackEnable;
    protected IEventParamCallback<Integer> mStatusWatcher;

    protected final IRequestListener<YodaResult> yodaVerifyCallback = new YodaVerifyCallback() {
        @Override
        public void onSuccess(final String requestCode, YodaResult result) {
            Object responseCode = result == null || result.data == null ? null : result.data.get(Consts.KEY_RESPONSE_CODE);
            Object next = result == null || result.data == null ? null : result.data.get(Consts.KEY_NEXT_VERIFY_METHOD_ID);
            // A response code means the verification passed, a next method id alone means another
            // step is needed, and neither is treated as a parse error.
            if (responseCode != null) {
                onVerifySuccess(mAction, requestCode);
                final String code = responseCode.toString();
                // Everything after success waits on the main-looper handler; by the time it runs
                // the fragment may have lost its manager, which dismissOnFinish checks.
                mHandler.postDelayed(() -> {
                    // Once the stored package is removed, later Strategy checks on this code treat
                    // it as ended.
                    Global.remove(requestCode);
                    // Prefers the callback's preRequestCode, then the argument one, then this
                    // dialog's own code. Example: with neither set, mRequestCode is reported.
                    String origin = !TextUtils.isEmpty(preRequestCode) ? preRequestCode
                            : TextUtils.isEmpty(mPreRequestCode) ? mRequestCode : mPreRequestCode;
                    YodaResponseListener listener = yodaFirstListener;
                    dismissOnFinish();
                    if (listener != null) {
                        listener.onYodaResponse(origin, code);
                    }
                }, SUCCESS_DELAY);
            } else if (next != null) {
                // The id becomes the method type; the dialog's action and null extras go with it.
                onNextVerify(mAction, Utils.parseInt(next.toString()), null);
            } else {
                onVerifyError(mAction, Utils.getParseError());
            }
        }

        @Override
        public void onError(String requestCode, Error error) {
            onVerifyError(mAction, error);
        }
    };

    /**
     * Where the answer goes; set before the dialog shows.
     */
    public void setListener(YodaResponseListener listener, IEventParamCallback<Integer> statusWatcher) {
        // Replaces the first listener but appends to the list, so a second call keeps both
        // listeners in the list.
        yodaFirstListener = listener;
        if (listener != null) {
            yodaListenerList.add(new WeakReference<>(listener));
        }
        mStatusWatcher = statusWatcher;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mRequestCode = arguments.getString(Consts.KEY_REQUEST_CODE);
            mPreRequestCode = arguments.getString(Consts.KEY_PRE_REQUEST_CODE);
            mAction = arguments.getString(Consts.KEY_ACTION);
        }
        // The back key and outside taps cannot close it; leaving goes through dismissOnCancel or a
        // result.
        setCancelable(false);
        // With no activity yet, TalkBack counts as off.
        AccessibilityManager manager = getActivity() == null ? null
                : (AccessibilityManager) getActivity().getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
        isTalkBackEnable = manager != null && manager.isTouchExplorationEnabled();
    }

    public String getAction() {
        return mAction;
    }

    @Override
    public void onDestroyView() {
        recycle();
        super.onDestroyView();
    }

    protected boolean isActivityFinishing() {
        // Also true while the fragment is being removed or is detached, so late results can skip
        // UI work.
        return ViewUtil.isActivityFinishing(getActivity()) || isRemoving() || isDetached();
    }

    protected void dismissOnFinish() {
        if (getFragmentManager() != null) {
            // The state-loss variant avoids the exception that dismiss throws after the activity
            // state was saved.
            dismissAllowingStateLoss();
        }
    }

    /**
     * The user closed the dialog: the caller hears onCancel.
     */
    protected void dismissOnCancel() {
        YodaResponseListener listener = yodaFirstListener;
        dismissOnFinish();
        if (listener != null) {
            // The reported code is the pre request code when one was passed, else this dialog's
            // own.
            listener.onCancel(TextUtils.isEmpty(mPreRequestCode) ? mRequestCode : mPreRequestCode);
        }
    }

    /**
     * Tags a view of the page with its analytics bid.
     */
    protected void viewBindData(View view, String bid) {
        // Views that are not an ICollection are left untouched.
        if (view instanceof StatisticsModel.ICollection) {
            ((StatisticsModel.ICollection) view).setBid(bid).setPageCid(getCid()).setConfirmType(getType())
                    .setRequestCode(mRequestCode).setAction(mAction);
        }
    }

    /**
     * For events with no view: a fresh collection carrying the same page fields.
     */
    protected StatisticsModel.ICollection createEmptyCollection(String bid) {
        return new StatisticsModel.ICollectionImpl().setBid(bid).setPageCid(getCid())
                .setConfirmType(getType()).setRequestCode(mRequestCode).setAction(mAction);
    }

    /**
     * Called from onDestroyView, before the superclass tears down the view.
     */
    public abstract void recycle();

    public abstract String getCid();

    public abstract int getType();

    public abstract void verify(String token);

    public abstract void onProtectedVerify(String requestCode);

    public abstract void onNextVerify(String action, int type, @Nullable Bundle extras);

    public abstract void onVerifyCancel(String action);

    /**
     * Called at once from yodaVerifyCallback, before the delayed close and report.
     */
    public abstract void onVerifySuccess(String action, String requestCode);

    /**
     * Called for request errors and for answers that lack both a response code and a next id.
     */
    public abstract void onVerifyError(String action, Error error);
}
