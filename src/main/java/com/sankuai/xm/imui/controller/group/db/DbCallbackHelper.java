package com.sankuai.xm.imui.controller.group.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.callback.Callback2;

public class DbCallbackHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A code of 0 means success and passes result to onSuccess. Any other code goes to onFailure with
     * message, and result is dropped. A null callback makes this do nothing.
     */
    public <T> void notifyCallback(Callback2<T> callback, T result, int code, String message) {
        Object[] objArr = {callback, result, new Integer(code), message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38e4dc427d5fdf6422034b9aeb598fc3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38e4dc427d5fdf6422034b9aeb598fc3");
        } else if (callback != null) {
            if (code == 0) {
                callback.onSuccess(result);
            } else {
                callback.onFailure(code, message);
            }
        }
    }
}
