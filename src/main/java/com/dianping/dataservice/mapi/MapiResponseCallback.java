/*
 * Adapts the generic HTTP callback for MapiRequest and MapiResponse into two typed callbacks:
 * onRequestFinish with a decoded MODEL, and onRequestFailed with a SimpleMsg. When the raw result
 * is a DPObject, it is decoded with the request's decoder. Any other outcome, including a decode
 * exception, is reported through the failure callback instead, so a subclass sees one of the two
 * abstract methods per response. Both final entry methods first ask PatchProxy whether to dispatch
 * the call elsewhere, and return early if so.
 */
package com.dianping.dataservice.mapi;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.DPObject;
import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.mapi.impl.MapiErrorFactory;
import com.dianping.model.SimpleMsg;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 泛指的Mapi数据接口回调，使用新框架需要指定解析类型参数.
 */
public abstract class MapiResponseCallback<MODEL> implements HttpCallback<MapiRequest, MapiResponse> {

    /**
     * Shared by every instance and passed to PatchProxy.isSupport at the top of each final method
     * to decide whether that call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Mapi接口类请求成功后，由此方法解析ModelDecoder.
     */
    @Override
    public final void onRequestFinish(MapiRequest httpRequest, MapiResponse httpResponse) {
        Object[] objArr = new Object[]{httpRequest, httpResponse};
        ChangeQuickRedirect changeQuickRedirect = MapiResponseCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c458df2cd9d9c6bc609c193402b08821", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c458df2cd9d9c6bc609c193402b08821");
            return;
        }
        if (httpResponse.getRawResult() != null) {

            // 解析结果不为null，解析错误就报错
            Object rawResult = httpResponse.getRawResult();
            // Default failure detail, kept when the raw result is not a DPObject; the later
            // branches overwrite it with a missing-decoder message or the caught exception.
            Object error= "decode to model require response result is DPObject.";

            if (rawResult instanceof DPObject) {
                if (httpRequest.getDecoder() != null) {
                    try {
                        // The cast is unchecked, so the decoded type is not verified here; the
                        // return right after the subclass callback stops the failure path below
                        // from also running.
                        MODEL model = (MODEL) ((DPObject) rawResult).decode(httpRequest.getDecoder());
                        this.onRequestFinish(httpRequest, model);
                        return;
                    } catch (ArchiveException e) {
                        error=e;
                        e.printStackTrace();
                    }
                } else {
                    error="request decoder is null,can not decode to module.";
                }
            }

            // Reached when the result is not a DPObject, the decoder is null or decoding threw.
            // The status code and error detail are combined by MapiErrorFactory.
            onRequestFailed(httpRequest, MapiErrorFactory.createError(httpResponse.getCount(), error));
        } else {
            //解析后为null，走统一错误处理
            onRequestFailed(httpRequest, httpResponse);
        }
    }

    /**
     * Mapi接口类请求失败后，将响应中的错误信息转交给onRequestFailed(MapiRequest, SimpleMsg).
     */
    @Override
    public final void onRequestFailed(MapiRequest httpRequest, MapiResponse httpResponse) {
        Object[] objArr = new Object[]{httpRequest, httpResponse};
        ChangeQuickRedirect changeQuickRedirect = MapiResponseCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "964e5280d33678334b040d76d0205cf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "964e5280d33678334b040d76d0205cf1");
            return;
        }
        // Unwraps the response's SimpleMsg error so that subclasses only implement the typed
        // overload.
        onRequestFailed(httpRequest, httpResponse.getError());
    }

    /**
     * 当mapi请求失败后，出错逻辑反调方法，callback会在此方法处理错误。
     * 
     * @param error
     *            错误信息
     */
    public abstract void onRequestFailed(MapiRequest<MODEL> httpRequest, SimpleMsg error);

    /**
     * Mapi接口类请求结束，model解析成功后回调此方法.
     * 
     * @param model
     *            解析后的model
     */
    public abstract void onRequestFinish(MapiRequest<MODEL> httpRequest, MODEL model);

}
