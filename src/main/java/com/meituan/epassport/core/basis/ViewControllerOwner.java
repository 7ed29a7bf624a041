/*
 * The contract a screen fulfils so a controller can reach its activity and fragment manager,
 * insert its own view, read an int mode, and receive loading calls and request outcomes.
 */
package com.meituan.epassport.core.basis;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.EpassportException;

/**
 * The older SDK's host of a view controller: its activity, fragment manager, loading state and
 * the result of a post of type T.
 */
public interface ViewControllerOwner<T> {
    FragmentActivity getActivity();

    FragmentManager getOwnerFragmentManager();

    void addControllerView(View view);

    /**
     * AbsSMSController passes this value to ParamMeasureSpec.isWaimaiLogin on every send.
     */
    int mode();

    void onPostSuccess(T response);

    void onPostFailure(EpassportException e);

    void showLoading();

    void dismissLoading();
}
