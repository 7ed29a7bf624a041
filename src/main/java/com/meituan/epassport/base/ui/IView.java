/*
 * Screen contract: toggle a loading indicator and expose the hosting FragmentActivity.
 */
package com.meituan.epassport.base.ui;

import android.support.v4.app.FragmentActivity;

public interface IView {

  void showLoading();

  void hideLoading();

  FragmentActivity getFragmentActivity();

}
