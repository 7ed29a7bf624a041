package com.dianping.picassoclient.network;

import com.dianping.dataservice.mapi.f;
import com.dianping.dataservice.mapi.g;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Runs a NetworkRequest through the injected g and turns its callback into an Observable that
 * emits one NetworkResponse and completes, or emits an error.
 */
public class MapiNetworkService implements NetworkService {

    public static ChangeQuickRedirect changeQuickRedirect;

    private g service;

    public MapiNetworkService(g service) {
        Object[] args = {service};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cf57eb7368f494fb395d452b882b9321", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "cf57eb7368f494fb395d452b882b9321");
            return;
        }
        this.service = service;
    }

    @Override
    public Observable<NetworkResponse> execute(final NetworkRequest request) {
        Object[] args = {request};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport is true, accessDispatch answers the call and the body below is
        // skipped; every method in these classes opens with the same guard.
        if (PatchProxy.isSupport(args, this, redirect, false, "dd361cc5070bd53d5ae4babb27828d40", 4611686018427387904L)) {
            return (Observable<NetworkResponse>) PatchProxy.accessDispatch(args, this, redirect, false, "dd361cc5070bd53d5ae4babb27828d40");
        }
        // Only the picassolist and lastupdatetime body entries are sent; any other key in
        // request.body is dropped, and a missing key passes null.
        com.dianping.dataservice.mapi.d params = new com.dianping.dataservice.mapi.d("picassolist", request.body.get("picassolist"), "lastupdatetime", request.body.get("lastupdatetime"));
        final com.dianping.dataservice.mapi.b<f> mapiRequest =
                new com.dianping.dataservice.mapi.b<f>(request.url, request.method, params, com.dianping.dataservice.mapi.c.NORMAL, false, null);
        List<com.dianping.apache.http.a> headerList = new ArrayList<com.dianping.apache.http.a>();
        com.dianping.apache.http.a nameValuePair;
        for (String key : request.headers.keySet()) {
            // User-Agent is never forwarded from request.headers; every other header is copied as
            // a name/value pair.
            if ("User-Agent".equals(key)) {
                continue;
            }
            nameValuePair = new com.dianping.apache.http.message.a(key, request.headers.get(key));
            headerList.add(nameValuePair);
        }
        mapiRequest.a(headerList);
        // Nothing is sent until subscription, and each subscriber triggers its own exec call with
        // the same mapiRequest object.
        return Observable.create(new Observable.OnSubscribe<NetworkResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(final Subscriber<? super NetworkResponse> subscriber) {
                Object[] args = {subscriber};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "5255cb76a9ec32d60dff997bacf6cc7f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "5255cb76a9ec32d60dff997bacf6cc7f");
                    return;
                }
                service.exec(mapiRequest, new com.dianping.dataservice.e<com.dianping.dataservice.mapi.e, f>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onRequestFinish(com.dianping.dataservice.mapi.e mapiRequest, f mapiResponse) {
                        emitResult(mapiRequest, mapiResponse);
                    }

                    @Override
                    public void onRequestFailed(com.dianping.dataservice.mapi.e mapiRequest, f mapiResponse) {
                        emitError(mapiRequest, mapiResponse);
                    }

                    public void emitResult(com.dianping.dataservice.mapi.e mapiRequest, f mapiResponse) {
                        Object[] args = {mapiRequest, mapiResponse};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(args, this, redirect, false, "8835ea49c7571186d96372b09a4262f1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(args, this, redirect, false, "8835ea49c7571186d96372b09a4262f1");
                            return;
                        }
                        // onNext is always followed by onCompleted, so a successful request gives
                        // exactly one value.
                        subscriber.onNext(parseResponse(mapiResponse));
                        subscriber.onCompleted();
                    }

                    public void emitError(com.dianping.dataservice.mapi.e mapiRequest, f mapiResponse) {
                        Object[] args = {mapiRequest, mapiResponse};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(args, this, redirect, false, "4815fe3c211c4246ed11d451488bdf90", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(args, this, redirect, false, "4815fe3c211c4246ed11d451488bdf90");
                            return;
                        }
                        // Failure ends the stream with onError and no value; the error text comes
                        // from mapiResponse.c().f().
                        subscriber.onError(new Throwable(mapiResponse.c().f()));
                    }
                });
            }
        });
    }

    /**
     * A null mapiResponse yields an empty byte array and an empty message instead of nulls;
     * message also stays empty when c() is null.
     */
    private NetworkResponse parseResponse(f mapiResponse) {
        Object[] args = {mapiResponse};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b5f96527ab41d8ca8bc9b730a987e98b", 4611686018427387904L)) {
            return (NetworkResponse) PatchProxy.accessDispatch(args, this, redirect, false, "b5f96527ab41d8ca8bc9b730a987e98b");
        }
        byte[] data = new byte[0];
        String msg = "";
        if (mapiResponse != null) {
            data = mapiResponse.f();
            if (mapiResponse.c() != null) {
                msg = mapiResponse.c().f();
            }
        }
        NetworkResponse response = new NetworkResponse();
        response.data = data;
        response.message = msg;
        return response;
    }

}
