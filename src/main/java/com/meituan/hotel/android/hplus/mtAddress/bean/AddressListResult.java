/*
 * RPC result carrying a message and a list of AddressV2 records; getAddresses hands back that
 * stored list itself, so changes made to it affect this result.
 */
package com.meituan.hotel.android.hplus.mtAddress.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.model.rpc.BaseRpcResult;

import java.util.List;

@Keep
public class AddressListResult extends BaseRpcResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String message;
    private List<AddressV2> data;

    public List<AddressV2> getAddresses() {
        return this.data;
    }
}
