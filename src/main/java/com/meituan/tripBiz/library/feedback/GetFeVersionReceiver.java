/*
 * Reads a JSON string from the broadcast's "data" extra and stores its "ver" field in
 * BaseConfig.iVersionName, which FeedBackActivity shows in its app version row. No extras, an
 * empty string or a missing "ver" key leave the value unchanged.
 */
package com.meituan.tripBiz.library.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.base.BaseConfig;

public class GetFeVersionReceiver extends BroadcastReceiver {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "baede747821cc0ab2acf6242c03bcabb", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "baede747821cc0ab2acf6242c03bcabb");
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		String data = bundle.getString("data", "");
		if (TextUtils.isEmpty(data))
			return;

		try {
			// A payload that is not a JSON object, or a "ver" that is not a string, throws; the
			// catch below logs it and keeps the old version. For example, {"ver":"2.3.1"} stores
			// "2.3.1".
			JsonElement verElement = new JsonParser().parse(data).getAsJsonObject().get("ver");
			if (verElement == null) return;
			BaseConfig.iVersionName = verElement.getAsString();
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
