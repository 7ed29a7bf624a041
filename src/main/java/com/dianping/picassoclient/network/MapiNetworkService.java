/*
 * Adapts a NetworkRequest to the MApiService request API and exposes its asynchronous callback as
 * an RxJava Observable. execute converts the form body and headers into a BasicMapiRequest
 * straight away, but the request is sent only when something subscribes. The callback then either
 * emits one NetworkResponse built by parseResponse and completes, or ends the stream with an
 * error. The service injected at construction performs the actual call.
 */
package com.dianping.picassoclient.network;

import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.http.FormBody2;
import com.dianping.dataservice.mapi.BasicMapiRequest;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Runs a NetworkRequest through the injected MApiService and turns its callback into an Observable that
 * emits one NetworkResponse and completes, or emits an error.
 */
public class MapiNetworkService implements NetworkService {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The service is not checked when it is set, so a null service shows up only when a
     * subscription calls exec.
     */
    private MApiService service;

    public MapiNetworkService(MApiService service) {
        Object[] args = {service};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If a patch takes over the constructor, it returns before the assignment below, so
        // service is left unset here.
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
        if (PatchProxy.isSupport(args, this, redirect, false, "dd361cc5070bd53d5ae4babb27828d40", 4611686018427387904L)) {
            return (Observable<NetworkResponse>) PatchProxy.accessDispatch(args, this, redirect, false, "dd361cc5070bd53d5ae4babb27828d40");
        }
        // Only the picassolist and lastupdatetime entries of request.body are sent, each under the
        // same name; other body entries are ignored. A missing key passes whatever body.get
        // returns for it, which is null for the default HashMap.
        FormBody2 params = new FormBody2("picassolist", request.body.get("picassolist"), "lastupdatetime", request.body.get("lastupdatetime"));
        List<com.dianping.apache.http.a> headerList = new ArrayList<com.dianping.apache.http.a>();
        com.dianping.apache.http.a nameValuePair;
        // Every header except User-Agent is copied into headerList in the map's iteration order,
        // and User-Agent never reaches the request.
        for (String key : request.headers.keySet()) {
            if ("User-Agent".equals(key)) {
                continue;
            }
            nameValuePair = new com.dianping.apache.http.message.a(key, request.headers.get(key));
            headerList.add(nameValuePair);
        }
        // The request is built once per execute call, so every subscription to the returned
        // Observable sends this same request object.
        final MapiRequest mapiRequest =
                new BasicMapiRequest<Object>(request.url, request.method, params, MapiRequestOptions.NORMAL, null, headerList);
        // Observable.create defers the work: nothing is sent until subscribe, and each new
        // subscription calls service.exec again.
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
                // Results arrive on whatever thread the service uses to deliver this callback,
                // because the Observable adds no scheduling of its own.
                service.exec(mapiRequest, new HttpCallback<MapiRequest, MapiResponse>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onRequestFinish(MapiRequest mapiRequest, MapiResponse mapiResponse) {
                        emitResult(mapiRequest, mapiResponse);
                    }

                    @Override
                    public void onRequestFailed(MapiRequest mapiRequest, MapiResponse mapiResponse) {
                        emitError(mapiRequest, mapiResponse);
                    }

                    public void emitResult(MapiRequest mapiRequest, MapiResponse mapiResponse) {
                        Object[] args = {mapiRequest, mapiResponse};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(args, this, redirect, false, "8835ea49c7571186d96372b09a4262f1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(args, this, redirect, false, "8835ea49c7571186d96372b09a4262f1");
                            return;
                        }
                        // onNext must come before onCompleted. A finished response is emitted even
                        // when it carries an error, whose text parseResponse copies into message.
                        subscriber.onNext(parseResponse(mapiResponse));
                        subscriber.onCompleted();
                    }

                    public void emitError(MapiRequest mapiRequest, MapiResponse mapiResponse) {
                        Object[] args = {mapiRequest, mapiResponse};
                        ChangeQuickRedirect redirect = changeQuickRedirect;
                        if (PatchProxy.isSupport(args, this, redirect, false, "4815fe3c211c4246ed11d451488bdf90", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(args, this, redirect, false, "4815fe3c211c4246ed11d451488bdf90");
                            return;
                        }
                        // Failure ends the stream with onError and no value; the error text comes
                        // from mapiResponse.getError().getContent().
                        subscriber.onError(new Throwable(mapiResponse.getError().getContent()));
                    }
                });
            }
        });
    }

    /**
     * A null mapiResponse yields an empty byte array and an empty message instead of nulls;
     * message also stays empty when there is no error message.
     */
    private NetworkResponse parseResponse(MapiResponse mapiResponse) {
        Object[] args = {mapiResponse};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b5f96527ab41d8ca8bc9b730a987e98b", 4611686018427387904L)) {
            return (NetworkResponse) PatchProxy.accessDispatch(args, this, redirect, false, "b5f96527ab41d8ca8bc9b730a987e98b");
        }
        // When the response is non-null, data becomes whatever getRawBody returns, so the
        // empty-array default holds only for a null response.
        byte[] data = new byte[0];
        String msg = "";
        if (mapiResponse != null) {
            data = mapiResponse.getRawBody();
            if (mapiResponse.getError() != null) {
                msg = mapiResponse.getError().getContent();
            }
        }
        NetworkResponse response = new NetworkResponse();
        response.data = data;
        response.message = msg;
        return response;
    }

}
