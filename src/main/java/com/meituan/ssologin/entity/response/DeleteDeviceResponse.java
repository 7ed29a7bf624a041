/*
 * Carries one message string, which is set by the constructor or setMsg and read back through
 * getMsg.
 */
package com.meituan.ssologin.entity.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DeleteDeviceResponse {

    /**
     * Static patch hook, checked before the constructor body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String msg;


    public DeleteDeviceResponse(String msg) {
        Object[] objArr = {msg};
        ChangeQuickRedirect changeQuickRedirect = DeleteDeviceResponse.changeQuickRedirect;
                // When a patch is registered for this constructor, accessDispatch runs it and msg
                // is not assigned here.
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b897ad1dc25e5c828ff2b4e7a2131335", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b897ad1dc25e5c828ff2b4e7a2131335");
        return;
            }
        this.msg = msg;
    }


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
