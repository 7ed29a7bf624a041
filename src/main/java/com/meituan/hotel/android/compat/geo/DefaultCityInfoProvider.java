/*
 * Implements CityInfoProvider by delegating to the shared ICityController from
 * CityControllerSingleton, fetched once in the constructor. The two id getters pass straight
 * through, and getCityInfo copies fields from the controller's City model into a new CityInfo.
 */
package com.meituan.hotel.android.compat.geo;

import android.content.Context;

import com.meituan.android.base.ICityController;
import com.meituan.android.singleton.CityControllerSingleton;
import com.meituan.hotel.android.compat.bean.CityInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.dao.City;

public final class DefaultCityInfoProvider implements CityInfoProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ICityController cityController;

    /**
     * ctx is not read here; the controller comes from CityControllerSingleton.
     */
    public DefaultCityInfoProvider(Context ctx) {
        if (PatchProxy.isSupport(new Object[]{ctx}, this, changeQuickRedirect, false, "3515cb804265249c4c61624d4ad34321", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{ctx}, this, changeQuickRedirect, false, "3515cb804265249c4c61624d4ad34321");
            return;
        }
        cityController = CityControllerSingleton.getInstance();
    }

    @Override
    public long getLocateCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15a7fd4fb43f3720491db6b44fe079dd", 4611686018427387904L)){
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15a7fd4fb43f3720491db6b44fe079dd");
        }
        return cityController.getLocateCityId();
    }

    @Override
    public long getCityId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a5f090ee8c7f2d473ca9b740e51605c", 4611686018427387904L)){
            return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a5f090ee8c7f2d473ca9b740e51605c");
        }
        return cityController.getCityId();
    }

    @Override
    public CityInfo getCityInfo(long cityId) {
        if (PatchProxy.isSupport(new Object[]{cityId}, this, changeQuickRedirect, false, "94561a1025657546b11313bd8de554a0", 4611686018427387904L)){
            return (CityInfo) PatchProxy.accessDispatch(new Object[]{cityId}, this, changeQuickRedirect, false, "94561a1025657546b11313bd8de554a0");
        }
        CityInfo cityInfo = new CityInfo();
        cityInfo.id = cityId;

        City city = cityController.getCity(cityId);
        // For an unknown id, only id is set and the other fields keep the values CityInfo starts
        // with.
        if (city != null) {
            cityInfo.name = city.getName();
            cityInfo.rank = city.getRank();
            cityInfo.pinyin = city.getPinyin();
            cityInfo.acronym = city.getAcronym();
            cityInfo.lng = city.getLng();
            cityInfo.lat = city.getLat();
            cityInfo.divisionStr = city.getDivisionStr();
            // getIsForeign returns a boxed Boolean that can be null; null is read as not foreign
            // so unboxing cannot throw.
            cityInfo.isForeign = city.getIsForeign() != null ? city.getIsForeign(): false;
            cityInfo.originCityId = city.getOriginCityId();
        }

        return cityInfo;
    }


}
