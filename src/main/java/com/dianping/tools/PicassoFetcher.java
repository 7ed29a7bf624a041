/*
 * Sends a Picasso request through the Babel client's exec call and passes the decoded outcome to a
 * caller's FetchCallback. The method string picks the request class. "GET" builds a
 * PicassoGetRequest that carries the MapiRequestOptions, and "POST" builds a PicassoPostRequest
 * that carries the image URLs. In both branches an anonymous PicassoResponseHandler forwards
 * onSuccess and onFailure to the callback unchanged.
 */
package com.dianping.tools;

import com.dianping.babel.client.BabelManager;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.model.Picasso;
import com.dianping.model.SimpleMsg;
import com.dianping.picassocache.CacheParams;

import java.util.ArrayList;

public class PicassoFetcher {

	public static interface FetchCallback {
		public void onSuccess(MapiRequest<Picasso> request, Picasso picasso);

		public void onFailure(MapiRequest<Picasso> request, SimpleMsg msg);
	}

	/**
	 * Returns the shared instance, which the static field initializer already creates when the
	 * class loads.
	 */
	public static PicassoFetcher getInstance() {
		if(instance == null) {
			instance = new PicassoFetcher();
		}
		return instance;
	}

	/**
	 * Method values other than exactly "GET" or "POST" (case-sensitive) send nothing and never
	 * reach the callback; ops is used only by GET and imageUrls only by POST.
	 */
	public void request(String name, CacheParams params, MapiRequestOptions ops, final FetchCallback callback, String method, ArrayList<String> imageUrls) {

		// Get
		if("GET".equals(method)) {
			PicassoGetRequest engineRequest = new PicassoGetRequest();
			if (params != null) {
				engineRequest.setParams(name, params.getGroup(), params.getName(), params.getNames(), ops);
			} else {
				// With no CacheParams, the empty group and name plus null names make
				// PicassoGetRequest store its fixed placeholder name instead.
				engineRequest.setParams(name, "", "", null, ops);
			}

			BabelManager.getInstance().getClient().exec(engineRequest.createRequest(), new PicassoResponseHandler() {
				@Override
				public void onSuccess(MapiRequest<Picasso> request, Picasso picasso) {
					callback.onSuccess(request, picasso);
				}

				@Override
				public void onFailure(MapiRequest<Picasso> request, SimpleMsg msg) {
					callback.onFailure(request, msg);
				}
			});
		}

		// Post
		else if("POST".equals(method)) {
			PicassoPostRequest postRequest = new PicassoPostRequest();
			if (params != null) {
				postRequest.setParams(name, params.getGroup(), params.getName(), params.getNames(), imageUrls);
			} else {
				postRequest.setParams(name, "", "", null, imageUrls);
			}

			BabelManager.getInstance().getClient().exec(postRequest.createRequest(), new PicassoResponseHandler() {
				@Override
				public void onSuccess(MapiRequest<Picasso> request, Picasso picasso) {
					callback.onSuccess(request, picasso);
				}

				@Override
				public void onFailure(MapiRequest<Picasso> request, SimpleMsg msg) {
					callback.onFailure(request, msg);
				}
			});
		}
	}

	private static PicassoFetcher instance = new PicassoFetcher();
}
