/*
 * Sits between a wrapped owner and a WaiMaiSMSLoginController, which it creates with itself as the
 * controller's owner. Requests for the activity, loading state, fragment manager and mode are
 * passed through to the wrapped owner. A successful send starts the countdown, and pause and
 * destroy are forwarded to the controller.
 */
package com.meituan.epassport.core.business.sms;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.modules.login.model.SendSmsResult;

public class WaiMaiSMSLoginOwner implements LifeCycleViewControllerOwner {
	private AbsSMSController mWaiMaiSMSLoginController;

	private ViewControllerOwner<?> mOwner;

	public WaiMaiSMSLoginOwner(ViewControllerOwner owner, ViewGroup dynamicRoot) {
		mOwner = owner;
		// Passing this instead of the wrapped owner routes the controller's owner callbacks, such
		// as onPostSuccess, through this class.
		mWaiMaiSMSLoginController = new WaiMaiSMSLoginController(this, dynamicRoot);
	}

	@Override
	public void addControllerView(View itemView) {
	}

	@Override
	public FragmentActivity getActivity() {
		return mOwner.getActivity();
	}

	@Override
	public void showLoading() {
		mOwner.showLoading();
	}

	@Override
	public void dismissLoading() {
		mOwner.dismissLoading();
	}

	@Override
	public void onPostSuccess(SendSmsResult sendSmsResult) {
		// The countdown starts only for a non-null result whose getResult() is 1. Any other result
		// leaves the button unchanged.
		if (sendSmsResult != null && sendSmsResult.getResult() == 1) {
			mWaiMaiSMSLoginController.startTicker();
		}
	}

	@Override
	public void onPostFailure(EpassportException e) {
	}

	@Override
	public FragmentManager getOwnerFragmentManager() {
		return mOwner.getOwnerFragmentManager();
	}

	@Override
	public int mode() {
		return mOwner.mode();
	}

	@Override
	public void onPause() {
		// Pauses the controller first, then hides any loading indicator shown through the wrapped
		// owner.
		mWaiMaiSMSLoginController.onPause();
		dismissLoading();
	}

	@Override
	public void onDestroy() {
		// Clears the wrapped owner before destroying the controller. Every delegating method above
		// reads mOwner, so none of them can be called after this.
		mOwner = null;

		mWaiMaiSMSLoginController.onDestroy();
	}
}
