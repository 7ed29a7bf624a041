/*
 * RPC result for an address deletion, whose success is read from the deleted code: isOk is true
 * only when that code equals 0.
 */
package com.meituan.hotel.android.hplus.mtAddress.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.rpc.BaseRpcResult;

@Keep
public class DeleteAddressResult extends BaseRpcResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String message;
    private int deleted;

    public DeleteAddressResult() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DeleteAddressResult.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7c043cb2b100b99062b1932a9217e3d4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7c043cb2b100b99062b1932a9217e3d4");
        } else {
            // Starts at 1, so a result whose deleted value is never replaced reports failure from
            // isOk rather than success.
            this.deleted = 1;
        }
    }

    @Override
    public boolean isOk() {
        return this.deleted == 0;
    }
}
