/*
 * Holds one address record that Gson maps to and from JSON and that can also be Java-serialized.
 * SerializedName maps the phone, zipcode and default keys onto fields with other names, and
 * accepts alternate spellings when reading. The numeric province, city and district values are
 * kept apart from their text names, and nothing here keeps each pair in step. The constructor and
 * the id, province, city and district setters first offer the call to PatchProxy; the other
 * accessors assign or return directly.
 */
package com.meituan.hotel.android.compat.bean;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 地址结果 *
 */
@Keep
public class AddressBean implements Serializable {

    /**
     * Shared static redirect checked by the constructor and by the setters for id, province, city
     * and district.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private long id;
    private String name;
    /**
     * Gson reads and writes this field under the JSON key "phone".
     */
    @SerializedName(value = "phone")
    private String phoneNumber;
    private long province;
    private long city;
    private long district;
    /**
     * When reading, Gson accepts either "zipcode" or "zipCode"; when writing, it always emits
     * "zipcode".
     */
    @SerializedName(value = "zipcode", alternate = {"zipCode"})
    private String zipcode;
    private String address;
    /**
     * "default" is a Java keyword and cannot be a field name, so the key is mapped here;
     * "isDefault" is also accepted on read. The value is an int flag, not a boolean.
     */
    @SerializedName(value = "default", alternate = "isDefault")
    private int isDefault;

    // 地址名称
    private String provinceName;
    private String cityName;
    private String districtName;
    /**
     * Separate from isDefault; no code in this class links the two.
     */
    private boolean defaultChecked;

    public AddressBean(){
        // If a redirect takes the constructor, the line below is skipped and isDefault keeps its
        // zero value.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b73c3d535add6097798990e3ff74490e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b73c3d535add6097798990e3ff74490e");
            return;
        }
        // A new bean counts as default (1) until told otherwise, for example when Gson builds it
        // through this constructor from JSON that has neither "default" nor "isDefault".
        isDefault = 1;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        // Only some setters carry this redirect check; setName, setAddress, setIsDefault and the
        // other String setters assign directly.
        if (PatchProxy.isSupport(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "d097f65c1ce719028e231abd518b5dbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(id)}, this, changeQuickRedirect, false, "d097f65c1ce719028e231abd518b5dbf");
            return;
        }
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getProvince() {
        return province;
    }

    /**
     * Stores only the numeric value; provinceName is not updated, so callers that change one must
     * set the other.
     */
    public void setProvince(long province) {
        if (PatchProxy.isSupport(new Object[]{new Long(province)}, this, changeQuickRedirect, false, "c148a44647598b3f5c6c8836a6870159", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(province)}, this, changeQuickRedirect, false, "c148a44647598b3f5c6c8836a6870159");
            return;
        }
        this.province = province;
    }

    public long getCity() {
        return city;
    }

    public void setCity(long city) {
        if (PatchProxy.isSupport(new Object[]{new Long(city)}, this, changeQuickRedirect, false, "1f449e78f2411009a782116036b4082c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(city)}, this, changeQuickRedirect, false, "1f449e78f2411009a782116036b4082c");
            return;
        }
        this.city = city;
    }

    public long getDistrict() {
        return district;
    }

    public void setDistrict(long district) {
        if (PatchProxy.isSupport(new Object[]{new Long(district)}, this, changeQuickRedirect, false, "5e23e5f30e7b1f201ae137120effe380", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(district)}, this, changeQuickRedirect, false, "5e23e5f30e7b1f201ae137120effe380");
            return;
        }
        this.district = district;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsDefault() {
        return isDefault;
    }

    /**
     * Any int is accepted; the constructor's default of 1 is the only value this class sets
     * itself.
     */
    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public boolean isDefaultChecked() {
        return defaultChecked;
    }

    public void setDefaultChecked(boolean defaultChecked) {
        this.defaultChecked = defaultChecked;
    }
}
