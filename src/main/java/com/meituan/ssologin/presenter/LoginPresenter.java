/*
 * Drives the password sign-in screen: each public method starts an Rx request on one of two model
 * objects, subscribes a KNetObserver, and reports the outcome to the MfaView given at
 * construction. login is the two-step path: it fetches an encryption key, transforms the password
 * according to the returned mode, then calls loginWithSecondFactor. accountAuth sends the
 * credentials through the other model in a single step. Both paths end in handleLoginResponse,
 * which maps the response code and type to exactly one view callback. Every subscription is added
 * to the inherited disposables in onStart.
 */
package com.meituan.ssologin.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.ssologin.biz.impl.PwdAuthImpl;
import com.meituan.ssologin.biz.impl.PwdLoginImpl;
import com.meituan.ssologin.entity.RiskRuleLoginContext;
import com.meituan.ssologin.entity.response.DegradedResponse;
import com.meituan.ssologin.entity.response.EncryptionKeyResponse;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.utils.AesUtils;
import com.meituan.ssologin.utils.DeviceUiUtils;
import com.meituan.ssologin.utils.Md5Utils;
import com.meituan.ssologin.view.api.MfaView;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 登录 Presenter
 */
public class LoginPresenter extends BasePresenter {

	/**
	 * Receives every result; it is set once in the constructor and never replaced.
	 */
	private MfaView view;
	/**
	 * Serves checkDegrade, the key fetch in login, and loginWithSecondFactor.
	 */
	private PwdLoginImpl loginModel;
	/**
	 * Used only by accountAuth.
	 */
	private PwdAuthImpl passwordLoginModel;

	public LoginPresenter(MfaView view) {
		this.view = view;
		loginModel = new PwdLoginImpl();
		passwordLoginModel = new PwdAuthImpl();
	}


	/**
	 * 拉取降级的开关信息
	 */
	public void checkDegrade() {
		// Switch 1 passes the two returned URLs to showMessageWithTitle and switch 2 calls
		// onRetry; any other switch value or non-200 code leaves the view untouched, and request
		// failures are only logged.
		loginModel.fetchDegradedMethod().compose(RxHelper.<DegradedResponse>singleModeThread())
				.subscribe(new KNetObserver<DegradedResponse>() {
					@Override
					public void onResult(DegradedResponse response) {
						// If getData() returns null, the NullPointerException is caught below,
						// printed, and the check ends without any view call.
						try {
							if (response.getCode() == 200) {
								if (response.getData().getSwitch() == 1) {
									view.showMessageWithTitle(response.getData().getLoginUrl(), response.getData().getSecondLoginUrl());
								} else if (response.getData().getSwitch() == 2) {
									view.onRetry();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String failureMsg) {
						Log.d("LoginPresenter", failureMsg);
					}

					@Override
					public void onStart(Disposable disposable) {
						disposables.add(disposable);
					}
				});
	}

	/**
	 * 登录认证
	 */
	public void accountAuth(final String account, final String password, RiskRuleLoginContext loginContext) {
		// No key is fetched here: the password goes to the model exactly as given, and the result
		// is handled the same way as in the two-step path.
		passwordLoginModel.loginByPassword(account, password, loginContext)
				.compose(RxHelper.<LoginResponse>singleModeThread(view))
				.subscribe(new KNetObserver<LoginResponse>() {
					@Override
					public void onResult(LoginResponse response) {
						handleLoginResponse(response);
					}

					@Override
					public void onFailure(String failureMsg) {
						// onFailure carries only a message and no response code, so -1 is passed.
						view.showErrorCode(-1, failureMsg);
					}

					@Override
					public void onStart(Disposable disposable) {
						disposables.add(disposable);
					}
				});
	}

	public void login(final String account, final String password, final RiskRuleLoginContext context) {
		loginModel.fetchEncryptionKey(account, context)
				.compose(RxHelper.<EncryptionKeyResponse>singleModeThread(view))
				.subscribe(new KNetObserver<EncryptionKeyResponse>() {
					@Override
					public void onResult(EncryptionKeyResponse response) {
						Log.d("LoginPresenter", "EncryptionKeyResponse=" + response.getMsg());
						// A non-200 key response stops the flow and shows its message with code -1
						// instead of attempting a login.
						if (response.getCode() == 200) {
							try {
								// Mode 1 encrypts the password text itself; mode 2 encrypts the
								// hex string of its MD5 digest. Both use encryptionSecret as the
								// AES key and send encryptionKey alongside, and both return, so
								// the call after the try runs only when neither branch completed.
								if (!TextUtils.isEmpty(response.getData().getEncryptionKey())) {
									if (response.getData().getPasswordMode() == 1) { // 明文密码
										String pwd = password;
										String encryptPwd = AesUtils.encrypt(pwd, response.getData().getEncryptionSecret());
										loginWithSecondFactor(account, encryptPwd, response.getData().getEncryptionKey(), context);
										return;
									} else if (response.getData().getPasswordMode() == 2) { // 先取 MD5 再加密
										// getBytes() uses the platform default charset, so for
										// non-ASCII passwords the digest depends on that charset.
										String pwd = DeviceUiUtils.bytesToHex(Md5Utils.md5(password.getBytes()));
										String encryptPwd = AesUtils.encrypt(pwd, response.getData().getEncryptionSecret());
										loginWithSecondFactor(account, encryptPwd, response.getData().getEncryptionKey(), context);
										return;
									}
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}
							loginWithSecondFactor(account, password, "", context);
						} else {
							view.showErrorCode(-1, response.getMsg());
						}
					}

					@Override
					public void onFailure(String failureMsg) {
						view.showErrorCode(-1, failureMsg);
					}

					@Override
					public void onStart(Disposable disposable) {
						disposables.add(disposable);
					}
				});
	}

	public void loginWithSecondFactor(String account,String password,String encryptionKey, RiskRuleLoginContext loginContext) {
		// Unlike login and accountAuth, this passes no view to singleModeThread.
		loginModel.pwdLogin2(account, password, encryptionKey, loginContext).compose(RxHelper.<LoginResponse>singleModeThread())
				.subscribe(new KNetObserver<LoginResponse>() {
					@Override
					public void onResult(LoginResponse response) {
						handleLoginResponse(response);
					}

					@Override
					public void onFailure(String failureMsg) {
						view.showErrorCode(-1, failureMsg);
					}

					@Override
					public void onStart(Disposable disposable) {
						disposables.add(disposable);
					}
				});
	}

	/**
	 * 处理登录返回信息
	 */
	private void handleLoginResponse(LoginResponse response) {
		int code = response.getCode();
		LoginResponse.Data data = response.getData();
		String msg = response.getMsg();
		// Code 200 is split by data type: auth forwards the allowed factors with null mobile and
		// interCode replaced by empty strings, lock shows a failure, pass reports success, and any
		// other type produces no callback.
		switch (code) {
			case 200: {
				if ("auth".equals(data.getType())) {
					List<String> authWay = data.getAuthWay();
					String mobile = data.getMobile();
					String interCode = data.getInterCode();
					if (mobile == null) {
						mobile = "";
					}
					if (interCode == null) {
						interCode = "";
					}
					view.onMfaRequired(code, msg, authWay, mobile, interCode, data.getFactorList());
				} else if ("lock".equals(data.getType())) {
					view.showFailure(msg);
				} else if ("pass".equals(data.getType())) {
					view.onLoginSuccess(response);
				}
				break;
			}
			case 20032: {
				view.showVerifyError(code, response.getData().getMessage(), response.getData().getApplyUrl() == null ? "" : response.getData().getApplyUrl());
				break;
			}
			case 20034: {
				//降级
				view.needDegraded();
				break;
			}
			case 200242: {
				view.showError(response.getData().getTodoCheckUrl() == null ? "" : response.getData().getTodoCheckUrl());
				break;
			}
			// Each of these two-code groups shares a single callback.
			case 20020:
			case 20024: {
				view.onVerifySuccess();
				break;
			}
			case 20022:
			case 20003: {
				view.showInfo(msg);
				break;
			}
			case 20025: {
				view.showWarning(msg);
				break;
			}
			case 20026: {
				view.showFailure(msg);
				break;
			}
			case 20027: {
				view.showRequestError(code, response.getData().getMessage());
				break;
			}
			default: {
				// Any code not listed above goes to showErrorCode with the server's own code and
				// message.
				view.showErrorCode(code, msg);
				break;
			}
		}
	}

}
