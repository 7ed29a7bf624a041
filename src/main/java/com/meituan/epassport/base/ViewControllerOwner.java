/*
 * Contract for a screen hosting a view controller: it supplies activity, fragment manager and
 * mode, takes the controller's view, shows loading, and receives the success or EpassportException
 * result.
 */
package com.meituan.epassport.base;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meituan.epassport.base.error.EpassportException;

public interface ViewControllerOwner<T> {
    FragmentActivity getActivity();

    FragmentManager getOwnerFragmentManager();

    void addControllerView(View view);

    int mode();

    void onPostSuccess(T response);

    void onPostFailure(EpassportException e);

    void showLoading();

    void dismissLoading();
}
