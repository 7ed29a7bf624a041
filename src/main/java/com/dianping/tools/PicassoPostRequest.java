/*
 * Describes a Picasso POST call. setParams stores the script selectors, the target key and the
 * image URLs, and getParams hands those URLs to the base class as the array parameter.
 */
package com.dianping.tools;

import android.text.TextUtils;

import com.dianping.UrlHttpsUpgrader;
import com.dianping.apimodel.ArrayParamApiModel;
import com.dianping.model.Picasso;

import java.util.ArrayList;

public class PicassoPostRequest extends ArrayParamApiModel {

	private String key = "";
	public ArrayList<String> imageUrls = new ArrayList<String>();

	public void setParams(String name, String url, String param, String[] paramArray, ArrayList<String> imageUrls) {
		this.key = name;
		// A null list keeps the existing empty list, so getParams then returns an empty array
		// rather than failing.
		if (imageUrls != null) {
			this.imageUrls = imageUrls;
		}
		protocolType = 1;
		if (TextUtils.isEmpty(param) && TextUtils.isEmpty(url) && (paramArray == null)) {
			this.param = "not_have_picasso_name";
		} else {
			this.param = param;
			this.paramArray = paramArray;
			this.url = url;
		}
	}

	@Override
	public String getUrl() {
		if (this.hasParams()) {
			archive = Picasso.instanceCreator;
		}
		// Unlike the GET request, the upgraded key is returned as it is, without being parsed and
		// rebuilt as a Uri.
		return UrlHttpsUpgrader.getInstance().upgradeUrl(key);
	}

	@Override
	public String[] getParams() {
		return imageUrls.toArray(new String[imageUrls.size()]);
	}

	@Override
	public boolean hasParams() {
		return true;
	}

}
