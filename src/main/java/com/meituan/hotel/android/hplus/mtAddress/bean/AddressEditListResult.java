/*
 * RPC result holding a message and one edited address stored as AddressV2.
 */
package com.meituan.hotel.android.hplus.mtAddress.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.model.rpc.BaseRpcResult;
import com.sankuai.pay.model.request.address.UserAddress;

@Keep
public class AddressEditListResult extends BaseRpcResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String message;
    private AddressV2 data;

    /**
     * Returns data typed as its UserAddress supertype; calls such as getZipcode still dispatch to
     * the AddressV2 override.
     */
    public UserAddress getAddresses() {
        return this.data;
    }

    public void setAddresses(AddressV2 addressV2) {
        this.data = addressV2;
    }
}
