/*
 * Listener for a page-data request. On success it hands the result, request code and listener to
 * ConfirmFactory.show to open the verify method; an error goes straight to the listener.
 */
package com.meituan.android.yoda.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.action.ConfirmFactory;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.retrofit.Error;

import java.lang.ref.WeakReference;

/**
 * Shows the verify method of a further verification's page data; the listener hears how it
 * ended.
 */
public class CompatYodaPageDataCallback implements IRequestListener<YodaResult> {

    /**
     * Held weakly so that waiting for the answer does not keep the activity; at success it may be
     * null, and it is passed on as it is.
     */
    private final WeakReference<FragmentActivity> mActivity;
    private final YodaResponseListener mListener;

    public CompatYodaPageDataCallback(FragmentActivity activity, YodaResponseListener listener) {
        mActivity = new WeakReference<>(activity);
        mListener = listener;
    }

    @Override
    public void onSuccess(String requestCode, YodaResult result) {
        ConfirmFactory.show(mActivity.get(), null, requestCode, result, mListener, null);
    }

    @Override
    public void onError(String requestCode, Error error) {
        // With a null listener the error is dropped.
        if (mListener != null) {
            mListener.onError(requestCode, error);
        }
    }
}
