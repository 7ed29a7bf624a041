/*
 * Parses a title and handler id from the message's JSON data into SetTitleData and returns it,
 * copying the handler id onto the result.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractNativeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SetTitleCommand extends JsAbstractNativeCommand {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static class SetTitleData {
		public static ChangeQuickRedirect changeQuickRedirect;
		public String handlerId;
		public String title;

		public String getTitle() {
			return this.title;
		}

		public String getHandlerId() {
			return this.handlerId;
		}
	}

	@Override
	public Object onExecute(JsNativeCommandResult result) {
		Object[] args = new Object[]{result};
		ChangeQuickRedirect redirect = changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, false, "3f36191c6d8c0dfcf3122cfcfac933e3", 4611686018427387904L)) {
			return PatchProxy.accessDispatch(args, this, redirect, false, "3f36191c6d8c0dfcf3122cfcfac933e3");
		}
		SetTitleData data = null;
		try {
			data = new Gson().fromJson(message.getData(), SetTitleData.class);
		} catch (Exception e) {
			// malformed data leaves data null
		}
		// Status 11 is set first as the default, so null data from Gson and a swallowed parse
		// error both return null with 11. Only a parsed object moves the status to 10 and sets the
		// handler id.
		result.setStatus(11);
		if (data == null) {
			return null;
		}
		result.setStatus(10);
		result.setHandlerId(data.getHandlerId());
		return data;
	}
}
