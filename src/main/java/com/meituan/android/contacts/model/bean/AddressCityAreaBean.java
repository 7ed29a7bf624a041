/*
 * Holds one province, city and district choice with their ids and a zipcode, and joins the three
 * names into a single display string. The no-argument constructor leaves every field at its
 * default, so ids are 0 and the names and zipcode are null until assigned.
 */
package com.meituan.android.contacts.model.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.NoProguard;

@NoProguard
public class AddressCityAreaBean {
    public long provinceId;
    public String provinceName;
    public long cityId;
    public String cityName;
    public long districtId;
    public String districtName;
    public String zipcode;

    /**
     * Joins the three names with single spaces, so "P", "C" and "D" give "P C D"; a null name is
     * written as the text "null" by Java string concatenation.
     */
    public String getFullAddress() {
        // When changeQuickRedirect holds a replacement for this method, the call is dispatched to
        // it and the concatenation below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d977c9cadced7e53aae0d4f5f39c8fc7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d977c9cadced7e53aae0d4f5f39c8fc7");
        }
        return provinceName + " " + cityName + " " + districtName;
    }

    public AddressCityAreaBean() {
    }

    /**
     * Copies each argument into its field without checking it, so null names or a null zipcode are
     * stored as given.
     */
    public AddressCityAreaBean(long provinceId, String provinceName, long cityId, String cityName, long districtId, String districtName, String zipcode) {
        if (PatchProxy.isSupport(new Object[]{new Long(provinceId), provinceName, new Long(cityId), cityName, new Long(districtId), districtName, zipcode}, this, changeQuickRedirect, false, "faa781648158e70e4904d43c034b436a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(provinceId), provinceName, new Long(cityId), cityName, new Long(districtId), districtName, zipcode}, this, changeQuickRedirect, false, "faa781648158e70e4904d43c034b436a");
            return;
        }
        this.provinceId = provinceId;
        this.provinceName = provinceName;
        this.cityId = cityId;
        this.cityName = cityName;
        this.districtId = districtId;
        this.districtName = districtName;
        this.zipcode = zipcode;
    }

    /**
     * Patch redirect checked by the guards in the getter and the constructor; while it has no
     * replacement for a member, that member runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
