/*
 * Describes a Picasso GET call. setParams stores the script selectors and the target key, and
 * getUrl turns that key into the request URL and sets Picasso's creator as the decoder.
 */
package com.dianping.tools;

import android.net.Uri;
import android.text.TextUtils;

import com.dianping.UrlHttpsUpgrader;
import com.dianping.apimodel.BaseApiModel;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.model.Picasso;

public class PicassoGetRequest extends BaseApiModel {

	private String key = "";

	public void setParams(String name, String url, String param, String[] paramArray, MapiRequestOptions ops) {
		// The placeholder name is stored only when all three selectors are empty, and then
		// paramArray and url keep their inherited values.
		if (TextUtils.isEmpty(param) && TextUtils.isEmpty(url) && (paramArray == null)) {
			this.param = "not_have_picasso_name";
		} else {
			this.param = param;
			this.paramArray = paramArray;
			this.url = url;
		}
		this.key = name;
		if (ops != null) {
			this.method = ops;
		}
		protocolType = 1;
	}

	@Override
	public String getUrl() {
		if (this.hasParams()) {
			archive = Picasso.instanceCreator;
		}
		return Uri.parse(UrlHttpsUpgrader.getInstance().upgradeUrl(key)).buildUpon().toString();
	}

	@Override
	public boolean hasParams() {
		return true;
	}

}
