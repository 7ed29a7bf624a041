/*
 * Holds one user address record for Gson mapping and Java serialization: numeric province, city
 * and district codes with their display names, street text, zip code, phone and a default flag.
 * The constructor, the id and region-code setters, getRegionName and toString first ask PatchProxy
 * whether a replacement is registered under the shared changeQuickRedirect. If one is, they return
 * its result and skip their own body. All other accessors read and write the fields directly.
 */
package com.sankuai.pay.model.request.address;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.JsonBean;

import java.io.Serializable;

@JsonBean
public class UserAddress implements Serializable {
	/**
	 * Static, so it is shared by every instance and is not written by Java serialization; each
	 * patchable method passes it to PatchProxy as the redirect to check.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private long id;
	private String name;
	/**
	 * The JSON key "phone" is bound to this field in place of the field name.
	 */
	@SerializedName("phone")
	private String phoneNumber;
	private long province;
	private long city;
	private long district;
	private String address;
	private String zipcode;
	/**
	 * "default" is a Java keyword and cannot be a field name, so the annotation binds that JSON
	 * key to this int; getDefault returns the raw value and isDefault interprets it.
	 */
	@SerializedName("default")
	private int isDefault;

	private String provinceName;
	private String cityName;
	private String districtName;
	//自定义属性， 标识是否选中默认地址
    private boolean defaultChecked;

    public UserAddress() {
		Object[] os = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = UserAddress.changeQuickRedirect;
		// When a patch is registered for this constructor, the early return skips the assignment
		// below, so isDefault keeps the int default of 0 instead of 1.
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "451cdbf503e03173ecf3e9a2f865ca01",
				6917529027641081856L)) {
			PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "451cdbf503e03173ecf3e9a2f865ca01");
			return;
		}
		// A newly built object starts with 1, which isDefault() reports as false.
		isDefault = 1;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		// The primitive is boxed because PatchProxy receives the call's arguments as an Object
		// array.
		Object[] os = {new Long(id)};
		ChangeQuickRedirect changeQuickRedirect = UserAddress.changeQuickRedirect;
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a8d21613581420a2d3dcfd42c5be56d4",
				4611686018427387904L)) {
			PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "a8d21613581420a2d3dcfd42c5be56d4");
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

	public void setProvince(long province) {
		Object[] os = {new Long(province)};
		ChangeQuickRedirect changeQuickRedirect = UserAddress.changeQuickRedirect;
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "3ade6e04b49f0ef14ffc0594fac991cf",
				4611686018427387904L)) {
			PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "3ade6e04b49f0ef14ffc0594fac991cf");
			return;
		}
		this.province = province;
	}

	public long getCity() {
		return city;
	}

	public void setCity(long city) {
		Object[] os = {new Long(city)};
		ChangeQuickRedirect changeQuickRedirect = UserAddress.changeQuickRedirect;
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "e6f56d3771aa8772a27893051350359e",
				4611686018427387904L)) {
			PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "e6f56d3771aa8772a27893051350359e");
			return;
		}
		this.city = city;
	}

	public long getDistrict() {
		return district;
	}

	public void setDistrict(long district) {
		Object[] os = {new Long(district)};
		ChangeQuickRedirect changeQuickRedirect = UserAddress.changeQuickRedirect;
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "fa322e0959438e1a3d423cb7a37673d0",
				4611686018427387904L)) {
			PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "fa322e0959438e1a3d423cb7a37673d0");
			return;
		}
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public boolean isDefault() {
		// Returns true only when the stored value is 0; for example, after setDefault(1) it
		// returns false.
		return isDefault == 0;
	}

	public int getDefault() {
		return isDefault;
	}

	public void setDefault(int isDefault) {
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

	public String getRegionName() {
		Object[] os = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = UserAddress.changeQuickRedirect;
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "4f8693073b1c2f40d88c76fb503a3f66",
				4611686018427387904L)) {
			// A registered patch supplies the whole result, and the concatenation below does not
			// run.
			return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
					"4f8693073b1c2f40d88c76fb503a3f66");
		}
		// The names are joined with no separator, so "A", "B" and "C" give "ABC"; a null name
		// appears as the text "null".
		return provinceName + cityName + districtName;
	}
    
    public boolean isDefaultChecked() {
		return defaultChecked;
	}

	public void setDefaultChecked(boolean defaultChecked) {
		this.defaultChecked = defaultChecked;
	}

	@Override
	public String toString() {
		Object[] os = new Object[0];
		ChangeQuickRedirect changeQuickRedirect = UserAddress.changeQuickRedirect;
		if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a1c66597b5abd684e694d3ce7717dc1c",
				4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
					"a1c66597b5abd684e694d3ce7717dc1c");
		}
		// Shows the region codes and the raw default value, but leaves out the three region names
		// and defaultChecked.
		return "Address{" +
				"id=" + id +
				", name='" + name + '\'' +
				", phoneNumber='" + phoneNumber + '\'' +
				", province=" + province +
				", city=" + city +
				", district=" + district +
				", zipcode='" + zipcode + '\'' +
				", address='" + address + '\'' +
				", isDefault=" + isDefault +
				'}';
	}
}
