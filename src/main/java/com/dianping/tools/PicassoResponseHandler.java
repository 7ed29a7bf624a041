/*
 * Turns MAPI callbacks into Picasso results. onRequestFinish and onRequestFailed cast their
 * arguments and route them to handleResponse or handleError, and subclasses receive onSuccess or
 * onFailure. A returned DPObject is decoded with the request's decoder, and its scripts are passed
 * through PicassoCache.collectResources. The script contents that the cache returns then replace
 * the downloaded ones before onSuccess is called.
 */
package com.dianping.tools;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.DataRequest;
import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.ResultProvider;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.impl.MapiErrorFactory;
import com.dianping.model.Picasso;
import com.dianping.model.SimpleMsg;
import com.dianping.picassocache.CacheInfo;
import com.dianping.picassocache.CacheParams;
import com.dianping.picassocache.PicassoCache;
import com.dianping.picassocache.PicassoCacheUtils;

import java.util.Iterator;
import java.util.Map;

public abstract class PicassoResponseHandler implements HttpCallback {

	@Override
	public void onRequestFailed(DataRequest request, ResultProvider response) {
		handleError((MapiRequest) request, (MapiResponse) response);
	}

	@Override
	public void onRequestFinish(DataRequest request, ResultProvider response) {
		handleResponse((MapiRequest) request, (MapiResponse) response);
	}

	public abstract void onSuccess(MapiRequest<Picasso> request, Picasso picasso);

	public abstract void onFailure(MapiRequest<Picasso> request, SimpleMsg msg);

	public void handleResponse(MapiRequest request, MapiResponse response) {
		// A null raw result is handled as a transport failure and reported with the response's own
		// error, not a built message.
		if (response.getRawResult() != null) {
			Object result = response.getRawResult();
			Object errorMessage = null;
			if (result instanceof DPObject) {
				if(request.getDecoder() != null) {
					DPObject dpobject = (DPObject) result;
					try {
						Picasso picasso = (Picasso) dpobject.decodeToObject(request.getDecoder());
						// The payload is rebuilt by PicassoCacheUtils from the "data" string
						// together with a second string-array field of the same object.
						picasso.payload = PicassoCacheUtils.INSTANCE.resolveString(dpobject.getString("data"), dpobject.getStringArray("fuck64kdatalist"));

						String group = picasso.group;
						CacheParams cacheParams = new CacheParams();
						cacheParams.setGroup(group);
						// With one script only setName is set, and with several only setNames;
						// with zero scripts the params carry just the group.
						if (picasso.scripts.length == 1) {
							cacheParams.setName(picasso.scripts[0].name);
						}
						if (picasso.scripts.length > 1) {
							String[] queries = new String[picasso.scripts.length];
							for (int i = 0; i < picasso.scripts.length; ++i) {
								queries[i] = picasso.scripts[i].name;
							}
							cacheParams.setNames(queries);
						}

						CacheInfo[] cacheInfos = new CacheInfo[picasso.scripts.length];
						for (int i = 0; i < picasso.scripts.length; ++i) {
							CacheInfo cacheInfo = new CacheInfo();
							cacheInfo.setName(picasso.scripts[i].name);
							cacheInfo.setVersion(picasso.scripts[i].version);
							cacheInfo.setContent(picasso.scripts[i].content);
							cacheInfo.setTimestamp(picasso.scripts[i].timestamp);
							cacheInfos[i] = cacheInfo;
						}
						// fill the script contents with the results collected by the cache, matched by name
						Map<String, String> ret = PicassoCache.instance.collectResources(cacheParams, cacheInfos, true);
						Iterator<Map.Entry<String, String>> it = ret.entrySet().iterator();
						while (it.hasNext()) {
							Map.Entry<String, String> entry = it.next();
							String key = entry.getKey();
							String value = entry.getValue();
							// Every script whose name equals the key receives the content, so
							// duplicate names share one value; cache entries with no matching
							// script are ignored.
							for (int i = 0; i < picasso.scripts.length; ++i) {
								if (picasso.scripts[i].name.equals(key)) {
									picasso.scripts[i].content = value;
								}
							}
						}
						onSuccess(request, picasso);
						// Returning here stops the shared onFailure call below from also running
						// after a successful decode.
						return;

					} catch (Exception e) {
						// Any exception during decoding or caching, such as a failed cast or a
						// null scripts array, becomes the error object passed to onFailure.
						errorMessage = e;
						e.printStackTrace();
					}
				} else  {
					errorMessage = "request decoder is null,can not decode to module.";
				}
			} else {
				errorMessage = "decode to model require response result is DPObject.";
			}
			onFailure(request, MapiErrorFactory.createErrorMsg(response.statusCode(), errorMessage));
		} else {
			handleError(request, response);
		}
	}

	public void handleError(MapiRequest request, MapiResponse response) {
		onFailure(request, response.getError());
	}
}
