/*
 * Hands out process-wide Apache HttpClient adapters, each an OkApacheClient wrapping an OkHttp
 * client taken from OkHttpClientSingleton. Four LazySingletonProvider fields each build their
 * adapter on the first get() and return that same object afterwards. getInstance() serves the API
 * adapter, and getInstance(key) maps DEFAULT, ANALYSER and UUID to the other three. A null key
 * falls back to the API adapter.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.apache.OkApacheClient;

import org.apache.http.client.HttpClient;

public class HttpClientSingleton {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Keys accepted by getInstance(String); they are compared exactly with equals, so case
	 * matters.
	 */
	public static final String DEFAULT = "default";

	public static final String ANALYSER = "analyser";

	public static final String UUID = "uuid";

	/**
	 * Backs both the no-argument getInstance() and a null key, wrapping the client from
	 * OkHttpClientSingleton.getInstance().
	 */
	private static final LazySingletonProvider<HttpClient> apiHttpProvider = new LazySingletonProvider<HttpClient>() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public HttpClient createInstance() {

			// When PatchProxy reports a redirect for this method, the dispatched result is
			// returned and the adapter below is never built; each method in these files opens with
			// this same guard.
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b45ad4992f49e23270ffac9aae6df387", 4611686018427387904L)) {
				return (HttpClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b45ad4992f49e23270ffac9aae6df387");
			}
			return new OkApacheClient(OkHttpClientSingleton.getInstance());
		}
	};

	private static final LazySingletonProvider<HttpClient> defaultHttpProvider = new LazySingletonProvider<HttpClient>() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public HttpClient createInstance() {

			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abf14141d48dd4ed8b89c9c2ef8e7232", 4611686018427387904L)) {
				return (HttpClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abf14141d48dd4ed8b89c9c2ef8e7232");
			}
			// Asks OkHttpClientSingleton for the client under the "okdefault" key rather than the
			// no-argument one, so this adapter and the API adapter are distinct objects.
			return new OkApacheClient(OkHttpClientSingleton.getInstance("okdefault"));
		}
	};

	private static final LazySingletonProvider<HttpClient> analyserHttpProvider = new LazySingletonProvider<HttpClient>() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public HttpClient createInstance() {

			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39fde6f0a80b32921b8ff1db079fa43d", 4611686018427387904L)) {
				return (HttpClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39fde6f0a80b32921b8ff1db079fa43d");
			}
			return new OkApacheClient(OkHttpClientSingleton.getAnalyseOkHttpClientInstance());
		}
	};

	private static final LazySingletonProvider<HttpClient> uuidHttpProvider = new LazySingletonProvider<HttpClient>() {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public HttpClient createInstance() {

			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b603963ef9e5b7989ee829aa4d964580", 4611686018427387904L)) {
				return (HttpClient) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b603963ef9e5b7989ee829aa4d964580");
			}
			return new OkApacheClient(OkHttpClientSingleton.getUuidOkHttpClientInstance());
		}
	};

	public static HttpClient getInstance() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b7b4db0880aad87700fdce2805782b17", 4611686018427387904L)) {
			return (HttpClient) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b7b4db0880aad87700fdce2805782b17");
		}
		return apiHttpProvider.get();
	}

	/**
	 * Example: getInstance("analyser") returns the analyser adapter, and repeated calls return the
	 * same object; "Default" with a capital D matches no key and reaches the throw below.
	 */
	public static HttpClient getInstance(String key) {
		if (PatchProxy.isSupport(new Object[] {key}, null, changeQuickRedirect, true, "ba8b0b01de5210560e25255c72502eab", 4611686018427387904L)) {
			return (HttpClient) PatchProxy.accessDispatch(new Object[] {key}, null, changeQuickRedirect, true, "ba8b0b01de5210560e25255c72502eab");
		}
		if (key == null) {
			return getInstance();
		}
		if (key.equals(DEFAULT)) {
			return defaultHttpProvider.get();
		} else if (key.equals(ANALYSER)) {
			return analyserHttpProvider.get();
		} else if (key.equals(UUID)) {
			return uuidHttpProvider.get();
		} else {
			throw new IllegalArgumentException("key:" + key + "not supported");
		}
	}
}
