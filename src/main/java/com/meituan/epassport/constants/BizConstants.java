/*
 * Phone-number country options for a picker: the display labels, their numeric international codes
 * paired into a static list, key names, remember-password flags, and a helper that reads the
 * "+code" prefix back out of a label.
 */
package com.meituan.epassport.constants;

import android.text.TextUtils;

import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BizConstants {
    /**
     * 国家列表 中国 新加坡 中国香港 中国澳门
     */
    public static String[] COUNTRY_ARRAY = {"+86(中国)", "+65(新加坡)", "+852(中国香港)", "+853(中国澳门)"};
    /**
     * Filled in the static block by array index, so each numeric code must stay at the same
     * position as its label in COUNTRY_ARRAY.
     */
    public static List<PopupListAdapter.ItemModel<Integer>> COUNTRY_INTER_CODE_LIST = new ArrayList<>();
    public static int DEFAULT_INTER_CODE = 86;


    static {
        COUNTRY_INTER_CODE_LIST.add(new PopupListAdapter.ItemModel<>(COUNTRY_ARRAY[0], 86));
        COUNTRY_INTER_CODE_LIST.add(new PopupListAdapter.ItemModel<>(COUNTRY_ARRAY[1], 65));
        COUNTRY_INTER_CODE_LIST.add(new PopupListAdapter.ItemModel<>(COUNTRY_ARRAY[2], 852));
        COUNTRY_INTER_CODE_LIST.add(new PopupListAdapter.ItemModel<>(COUNTRY_ARRAY[3], 853));
    }

    /**
     * Flag values for whether the password is remembered: 1 means remembered, 0 means not.
     */
    public static final int IS_REMEMBER_PASSWORD = 1;
    public static final int IS_NOT_REMEMBER_PASSWORD = 0;

	public static String INTER_CODE = "inter_code";
	public static String PHONE_NUM = "phone_num";

    public static String SUBACC_ID = "subAcc_Id";

    /**
     * Returns the text before the first "(", for example "+65(新加坡)" has "(" at index 3 and gives
     * "+65". Null or empty input, no "(" (index -1), or "(" at index 0 or 1 all fall back to
     * "+86".
     */
    public static String toNumber(String interCode) {
        if (TextUtils.isEmpty(interCode)) {
            return "+86";
        }
        int index = interCode.indexOf("(");
        if (index <= 1) {
            return "+86";
        }
        return interCode.substring(0, index);
    }

}
