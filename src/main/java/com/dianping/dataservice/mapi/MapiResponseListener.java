/*
 * Turns the untyped HttpCallback into typed results for one request. onRequestFinish and
 * onRequestFailed cast the request and result to mapi types and hand them to dispatchFinish or
 * dispatchFailure. Subclasses implement onSuccess and onFailed, and each unredirected path ends in
 * a call to one of them. dispatchFinish decodes a DPObject[] raw result into a MODEL array with
 * the request's decoder, and any other outcome is reported as a failure.
 */
package com.dianping.dataservice.mapi;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.DPObject;
import com.dianping.dataservice.DataRequest;
import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.ResultProvider;
import com.dianping.model.SimpleMsg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class MapiResponseListener<MODEL> implements HttpCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void onFailed(MapiRequest<MODEL> mapiRequest, SimpleMsg simpleMsg);

    public abstract void onSuccess(MapiRequest<MODEL> mapiRequest, MODEL[] modelArr);

    @Override
    public void onRequestFailed(DataRequest dataRequest, ResultProvider resultProvider) {
        // Both casts throw ClassCastException if a request or result that is not a mapi type
        // reaches this callback.
        dispatchFailure((MapiRequest) dataRequest, (MapiResponse) resultProvider);
    }

    @Override
    public void onRequestFinish(DataRequest dataRequest, ResultProvider resultProvider) {
        dispatchFinish((MapiRequest) dataRequest, (MapiResponse) resultProvider);
    }

    public final void dispatchFinish(MapiRequest<MODEL> mapiRequest, MapiResponse mapiResponse) {
        Object[] objArr = {mapiRequest, mapiResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f62e8e6297f7bcd5ee8feca3b28ab271", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f62e8e6297f7bcd5ee8feca3b28ab271");
        } else if (mapiResponse.getRawResult() != null) {
            Object rawResult = mapiResponse.getRawResult();
            // either the decoding exception or a message describing the failure
            Object error;
            if (rawResult instanceof DPObject[]) {
                if (mapiRequest.getDecoder() != null) {
                    DPObject[] dPObjectArr = (DPObject[]) rawResult;
                    try {
                        // onSuccess sits inside the try, so a decoding ArchiveException skips it
                        // and falls through to onFailed with the exception as the error.
                        onSuccess(mapiRequest, (MODEL[]) (Object[]) DPObject.decodeArray(dPObjectArr, mapiRequest.getDecoder()));
                        return;
                    } catch (ArchiveException e) {
                        error = e;
                        e.printStackTrace();
                    }
                } else {
                    error = "request decoder is null,can not decode to module.";
                }
            } else {
                error = "decode to model array require response result is DPObject[].";
            }
            // Builds the failure from the response's count and the error object, which is the
            // ArchiveException or one of the two messages above.
            onFailed(mapiRequest, com.dianping.dataservice.mapi.impl.MapiErrorFactory.createError(mapiResponse.getCount(), error));
        } else {
            dispatchFailure(mapiRequest, mapiResponse);
        }
    }

    public final void dispatchFailure(MapiRequest<MODEL> mapiRequest, MapiResponse mapiResponse) {
        Object[] objArr = {mapiRequest, mapiResponse};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7c00a754c271a71d1f4643887b590f25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7c00a754c271a71d1f4643887b590f25");
        } else {
            onFailed(mapiRequest, mapiResponse.getError());
        }
    }
}
