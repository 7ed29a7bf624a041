package com.drarevel.android.service.net;

import com.drarevel.android.serviceloader.IProvider;

/**
 * The host app's network service: makes a Retrofit API whose responses are cached as the page asks.
 */
public interface INetService extends IProvider {

    /**
     * @param cachePolicy the page's cache policy name
     * @param cacheTime how long a cached response stays valid, in seconds, as text
     */
    <T> T create(Class<T> api, String cachePolicy, String cacheTime);
}
