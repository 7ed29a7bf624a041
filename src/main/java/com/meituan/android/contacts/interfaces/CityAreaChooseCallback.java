/*
 * Callback that receives the province, city and district area the user picked.
 */
package com.meituan.android.contacts.interfaces;

import com.meituan.android.contacts.model.bean.AddressCityAreaBean;

public interface CityAreaChooseCallback {
    void onChoosedCityArea(AddressCityAreaBean mCityAreaBean);
}
