/*
 * Plain holder for a customer's name, legal person name and license number, with a getter and a
 * setter for each.
 */
package com.meituan.epassport.manage.customer.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class CustomerTo {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String legalPersonName;
    private String licenseNo;
    private String name;

    /**
     * Arguments come in the order name, legalPersonName, licenseNo, which differs from the field
     * declaration order, so callers must follow the parameter list. If PatchProxy.isSupport
     * returns true, the call is dispatched there and none of the three fields is assigned here.
     */
    public CustomerTo(String name, String legalPersonName, String licenseNo) {
        if (PatchProxy.isSupport(new Object[]{name, legalPersonName, licenseNo}, this, changeQuickRedirect, false, "46acf0575e1fa667deba12b4bae6fc4d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{name, legalPersonName, licenseNo}, this, changeQuickRedirect, false, "46acf0575e1fa667deba12b4bae6fc4d");
            return;
        }
        this.name = name;
        this.legalPersonName = legalPersonName;
        this.licenseNo = licenseNo;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLegalPersonName() {
        return this.legalPersonName;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    public String getLicenseNo() {
        return this.licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }
}
