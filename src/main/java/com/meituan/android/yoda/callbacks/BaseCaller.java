/*
 * Base of a single verify or page-data request. A subclass's createCall sends it with
 * yodaRequestCallback, a wrapper that passes the answer on only when a callback was given and
 * ViewUtil does not report the activity finishing. A reply that arrives late therefore never
 * reaches a page that is going away.
 */
package com.meituan.android.yoda.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.ViewUtil;

import java.lang.ref.WeakReference;

/**
 * One verify request of a page. The answer reaches the page's callback only while its activity
 * is alive.
 */
public abstract class BaseCaller {

    /**
     * Held weakly so a pending request does not keep the activity alive; getActivity may return
     * null.
     */
    private final WeakReference<FragmentActivity> mActivity;

    protected final IRequestListener<YodaResult> yodaRequestCallback;

    public BaseCaller(FragmentActivity activity, final IRequestListener<YodaResult> callback) {
        mActivity = new WeakReference<>(activity);
        yodaRequestCallback = new IRequestListener<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, YodaResult result) {
                if (callback != null && !ViewUtil.isActivityFinishing(getActivity())) {
                    callback.onSuccess(requestCode, result);
                }
            }

            @Override
            public void onError(String requestCode, Error error) {
                if (callback != null && !ViewUtil.isActivityFinishing(getActivity())) {
                    callback.onError(requestCode, error);
                }
            }
        };
    }

    public FragmentActivity getActivity() {
        return mActivity.get();
    }

    /**
     * Sends the request for requestCode; the answer must go to yodaRequestCallback so that the
     * activity check applies.
     */
    public abstract void createCall(String requestCode);
}
