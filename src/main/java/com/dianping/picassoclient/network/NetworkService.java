/*
 * Contract for sending a NetworkRequest and receiving its NetworkResponse asynchronously through
 * an Observable.
 */
package com.dianping.picassoclient.network;

import rx.Observable;

public interface NetworkService {

    Observable<NetworkResponse> execute(NetworkRequest request);

}
