/*
 * Builds the country calling-code list from every InterCode constant and tags each with the
 * uppercase first pinyin letter of its Chinese name. It then sorts the entries and the distinct
 * letters and hands both lists to the view in one call.
 */
package com.meituan.ssologin.presenter;

import com.meituan.ssologin.entity.CountryCode;
import com.meituan.ssologin.entity.InterCode;
import com.meituan.ssologin.view.api.CountryCodeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountryCodePresenter extends BasePresenter {
    private CountryCodeView view;

    public CountryCodePresenter(CountryCodeView view) {
        this.view = view;
    }

    public void loadCountryCodes() {
        try {
            List<CountryCode> countryCodes = new ArrayList<>();

            List<String> pyFirsts = new ArrayList<>();

            for (InterCode countryCode : InterCode.values()) {
                // Only the first character and its first pinyin reading count, so a name whose
                // first character reads "zhong" is filed under Z.
                String py = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(countryCode.getCh_name().charAt(0))[0];
                CountryCode interCode = new CountryCode(countryCode.getEn_name(), countryCode.getCh_name(), countryCode.getCode(), String.valueOf(py.charAt(0)).toUpperCase());
                countryCodes.add(interCode);
                // The linear contains check keeps each letter once, so pyFirsts ends up as the set
                // of section letters.
                if (!pyFirsts.contains(interCode.getPyFirst())){
                    pyFirsts.add(interCode.getPyFirst());
                }
            }

            Collections.sort(pyFirsts);

            // Collections.sort is stable, so entries sharing a letter keep their InterCode
            // declaration order.
            Collections.sort(countryCodes, new Comparator<CountryCode>() {

                @Override
                public int compare(CountryCode o1, CountryCode o2) {
                    return o1.getPyFirst().compareToIgnoreCase(o2.getPyFirst());
                }
            });

            view.showCountryCodes(countryCodes, pyFirsts);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
