/*
 * Submits a password reset for an account, together with a verification code and the device id
 * from AppInfo, and turns the IamBaseResponse into a ConfirmView callback. A status of 200
 * confirms; otherwise the error code selects an info, degraded-mode or error display.
 */
package com.meituan.ssologin.presenter;

import com.meituan.ssologin.biz.api.PasswordApi;
import com.meituan.ssologin.biz.impl.ResetPasswordImpl;
import com.meituan.ssologin.entity.AppInfo;
import com.meituan.ssologin.entity.request.ResetPasswordRequest;
import com.meituan.ssologin.entity.response.IamBaseResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.api.ConfirmView;

import io.reactivex.disposables.Disposable;

/**
 * 重置密码 Presenter
 */
public class ResetPasswordPresenter extends BasePresenter {

	private ConfirmView view;
    /**
     * Typed as the PasswordApi interface, although the constructor always supplies
     * ResetPasswordImpl.
     */
    private PasswordApi resetPasswordBiz;

	public ResetPasswordPresenter(ConfirmView view) {
		this.view = view;
		resetPasswordBiz = new ResetPasswordImpl();
	}

	/**
	 * 重置密码
	 */
	public void resetPassword(String account, String password, String verifyCode) {
		ResetPasswordRequest request = new ResetPasswordRequest(account, password, verifyCode, AppInfo.getInstance().getDeviceId());
		resetPasswordBiz.resetPassword2(request)
				.compose(RxHelper.<IamBaseResponse>singleModeThread(view))
				.subscribe(new KNetObserver<IamBaseResponse>() {
					@Override
					public void onResult(IamBaseResponse response) {
						// Success is judged by status rather than by the error object. Any non-200
						// status reads getError(): 300012 shows info, 20034 asks for degraded
						// mode, and any other code shows the error message.
						if (response.getStatus() == 200) {
							view.onConfirm();
						} else if (response.getError().getCode() == 300012) {
							view.showInfo(response.getError().getMessage());
						} else if (response.getError().getCode() == 20034) {
							view.needDegraded();
						} else {
							view.showError(response.getError().getMessage());
						}
					}

					@Override
					public void onFailure(String failureMsg) {
						// Transport failures go straight to showError with the observer's message.
						view.showError(failureMsg);
					}

					@Override
					public void onStart(Disposable disposable) {
						disposables.add(disposable);
					}
				});
	}

}
