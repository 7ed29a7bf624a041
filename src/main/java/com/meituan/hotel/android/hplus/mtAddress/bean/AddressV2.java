/*
 * UserAddress subtype that keeps the zip code in its own zipCode field; the overridden getter and
 * setter read and write only that field, not any storage in the parent.
 */
package com.meituan.hotel.android.hplus.mtAddress.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.pay.model.request.address.UserAddress;

@Keep
public class AddressV2 extends UserAddress {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String zipCode;

    @Override
    public String getZipcode() {
        return this.zipCode;
    }

    @Override
    public void setZipcode(String zipCode) {
        this.zipCode = zipCode;
    }
}
