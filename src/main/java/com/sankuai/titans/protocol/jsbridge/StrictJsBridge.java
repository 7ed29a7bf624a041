/*
 * Fixes the handler's result type to RespResult and hands results passed to jsCallback to the
 * inherited callbackResult.
 */
package com.sankuai.titans.protocol.jsbridge;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 标准的JsBridge类，result回调结果为RespResult
 */
public class StrictJsBridge<T, R> extends AbsJsHandler<T, RespResult<R>> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将结果回调给JS。
     */
    @Override
    public void jsCallback(RespResult<R> result) {
        // When the Robust patch proxy claims this method, the patched code handles the result and
        // the normal callback is skipped.
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, "accbe54375fff14945d278b047059569", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, "accbe54375fff14945d278b047059569");
            return;
        }
        callbackResult(result);
    }
}
