/*
 * Takes the result of SetSearchBarCommand, converts its data back into a SearchBarInput and passes
 * it to a SetSearchBarListener, then answers the page through jsBridge.jsResponseCallback. The
 * hosting activity is used when it implements the listener and the data converted. Otherwise the
 * listener registered on the bridge is used, and with neither, a status-11 reply says the method
 * is not implemented.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SetSearchBarResponseHnadler extends JsAbstractResponseHandler {
	public static ChangeQuickRedirect changeQuickRedirect;

	public SetSearchBarResponseHnadler(JsBridge jsBridge) {
		super(jsBridge);
		Object[] args = new Object[]{jsBridge};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, false, "1511d1679e0b6ca3e6b990e943b13b03", 6917529027641081856L)) {
			PatchProxy.accessDispatch(args, this, redirect, false, "1511d1679e0b6ca3e6b990e943b13b03");
		}

	}

	public void onHanderResult(JsNativeCommandResult result) {
		Object[] args = new Object[]{result};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, false, "db9c36c8ff7516b2d2c9403d147931d0", 4611686018427387904L)) {
			PatchProxy.accessDispatch(args, this, redirect, false, "db9c36c8ff7516b2d2c9403d147931d0");
		} else {
			// A null result, or one with any status but 10, gets no reply at all, so the page's
			// callback is never answered for it.
			if (result != null && result.getStatus() == 10) {
				SetSearchBarCommand.SearchBarInput data = getDataInstance(result.getData(), SetSearchBarCommand.SearchBarInput.class);
				JsNativeCommandResult commandResult = new JsNativeCommandResult();
				if (null != data && this.jsBridge.getActivity() instanceof SetSearchBarCommand.SetSearchBarListener) {
					((SetSearchBarCommand.SetSearchBarListener) this.jsBridge.getActivity()).onSetSearchBar(data);
					commandResult.setStatus(10);
					commandResult.setData("OK");
				} else {
					// This branch is also reached when the data converted to null even though the
					// activity implements the listener. The listener path sets neither status nor
					// data on commandResult.
					SetSearchBarCommand.SetSearchBarListener listener;
					if (null != (listener = this.jsBridge.getSearchBarListener())) {
						listener.onSetSearchBar(data);
					} else {
						commandResult.setStatus(11);
						commandResult.setData("SetSearchBar method is not implemented.");
					}
				}

				// The incoming handler id is copied so the reply carries the same id as the
				// request it answers.
				commandResult.setHandlerId(result.getHandlerId());
				this.jsBridge.jsResponseCallback(getDataString(commandResult));
			}

		}
	}
}
