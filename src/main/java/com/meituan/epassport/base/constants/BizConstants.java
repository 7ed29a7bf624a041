/*
 * Holds keys and codes shared across the login screens and builds the dialing-code choices shown
 * in a popup list. Country labels and code strings come from string resources and are kept in two
 * arrays that line up by index. Text for a chosen code is turned into a number in two steps:
 * toNumberStr keeps the part before the first "(", then toNumberInt parses it. getDefaultInterCode
 * picks a label from the environment values in ParamsManager and turns it into an int the same
 * way, falling back to 86.
 */
package com.meituan.epassport.base.constants;

import android.text.TextUtils;

import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.R;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.widgets.PopupListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BizConstants {
    public static final String SUBACC_ID = "subAcc_Id";
    public static final String PHONE_NUM = "phone_num";
    public static final String INTER_CODE = "inter_code";
    /**
     * Fallback dialing code; toNumberInt writes the literal 86 instead of reading this field.
     */
    private static final int DEFAULT_INTER_CODE = 86;
    public static final String CURRENT_ACCOUNT_ALREADY_BINDED = "current_account_already_binded";
    /**
     * Login type values: app login is 1, scan login is 2, and 3 allows both.
     */
    public static final int LOGIN_APP_TYPE = 1;

    public static final int LOGIN_APP_AND_SCAN_TYPE = 3;
    public static final int LOGIN_SCAN_TYPE = 2;
    /**
     * Flag values for whether the password is remembered: 0 means no, 1 means yes.
     */
    public static final int IS_NOT_REMEMBER_PASSWORD = 0;
    public static final int IS_REMEMBER_PASSWORD = 1;

    /**
     * Popup entries for each supported region, each holding a label, its code text and its numeric
     * dialing code; it is read-only once the static block runs.
     */
    public static final List<PopupListAdapter.ItemModel<Integer>> COUNTRY_INTER_CODE_LIST;
    /**
     * Display labels, kept in the same order as COUNTRY_CODE_ARRAY because getLocalDefaultCode
     * uses an index into one array to read the other.
     */
    public static String[] COUNTRY_ARRAY = new String[]{
            StringUtils.getString(R.string.epassport_phone_inter_code_zh),
            StringUtils.getString(R.string.epassport_phone_inter_code_zh_sg),
            StringUtils.getString(R.string.epassport_phone_inter_code_zh_hk),
            StringUtils.getString(R.string.epassport_phone_inter_code_zh_mo)};
    public static String[] COUNTRY_CODE_ARRAY = new String[]{
            StringUtils.getString(R.string.epassport_phone_inter_code_zh_code),
            StringUtils.getString(R.string.epassport_phone_inter_code_zh_sg_code),
            StringUtils.getString(R.string.epassport_phone_inter_code_zh_hk_code),
            StringUtils.getString(R.string.epassport_phone_inter_code_zh_mo_code)};

    static {
        // The entries follow the same order as COUNTRY_ARRAY, so index 0 is the 86 entry in both.
        List<PopupListAdapter.ItemModel<Integer>> list = new ArrayList<>();
        list.add(new PopupListAdapter.ItemModel<>(StringUtils.getString(R.string.epassport_phone_inter_code_zh),
                StringUtils.getString(R.string.epassport_phone_inter_code_zh_code), 86));
        list.add(new PopupListAdapter.ItemModel<>(StringUtils.getString(R.string.epassport_phone_inter_code_zh_sg),
                StringUtils.getString(R.string.epassport_phone_inter_code_zh_sg_code), 65));
        list.add(new PopupListAdapter.ItemModel<>(StringUtils.getString(R.string.epassport_phone_inter_code_zh_hk),
                StringUtils.getString(R.string.epassport_phone_inter_code_zh_hk_code), 852));
        list.add(new PopupListAdapter.ItemModel<>(StringUtils.getString(R.string.epassport_phone_inter_code_zh_mo),
                StringUtils.getString(R.string.epassport_phone_inter_code_zh_mo_code), 853));
        COUNTRY_INTER_CODE_LIST = Collections.unmodifiableList(list);
    }

    /**
     * Returns the text before the first "(" when that bracket is at index 2 or later, so
     * "+852(HK)" gives "+852". Empty or null input, input with no bracket, or a bracket at index 0
     * or 1 all return the default code resource.
     */
    public static String toNumberStr(String interCode) {
        if (TextUtils.isEmpty(interCode)) return StringUtils.getString(R.string.epassport_phone_inter_code_default);
        int index = interCode.indexOf("(");
        if (index > 1) return interCode.substring(0, index);
        return StringUtils.getString(R.string.epassport_phone_inter_code_default);
    }

    /**
     * Worked example: "+852(HK)" matches the pattern, toNumberStr cuts it to "+852", and parseInt
     * accepts the leading plus, giving 852. "853" skips the pattern and parses directly. Null,
     * "abc" or any other parse failure is caught and gives 86.
     */
    public static int toNumberInt(String interCode) {
        int code = 86;
        try {
            // The pattern accepts both half-width and full-width brackets. Only the full-width
            // opening bracket is replaced, because toNumberStr only looks for the half-width "("
            // and the closing bracket is dropped anyway.
            if (interCode.matches("[+][0-9]+[(（].+[)）]")) {
                interCode = toNumberStr(interCode.replace('（', '('));
            }
            code = Integer.parseInt(interCode);
        } catch (Throwable e) {
            code = 86;
        }
        return code;
    }

    /**
     * Sends the chosen label through toNumberStr and then toNumberInt. If the label has no usable
     * "(", the default code resource is parsed instead, and any failure ends at 86.
     */
    public static int getDefaultInterCode() {
        return toNumberInt(toNumberStr(getLocalDefaultCode()));
    }

    /**
     * Uses the inter-code environment value first, then the language environment value, then the
     * first code string. The value must equal an entry in COUNTRY_CODE_ARRAY exactly; if it does
     * not, index 0 is used, and the label at that index is returned.
     */
    public static String getLocalDefaultCode() {
        String code = COUNTRY_CODE_ARRAY[0];
        if (!TextUtils.isEmpty(ParamsManager.INSTANCE.getRequiredParams().getInterCodeEnv())) {
            code = ParamsManager.INSTANCE.getRequiredParams().getInterCodeEnv();
        } else if (!TextUtils.isEmpty(ParamsManager.INSTANCE.getRequiredParams().getLanguageEnv())) {
            code = ParamsManager.INSTANCE.getRequiredParams().getLanguageEnv();
        }
        int pos = Arrays.asList(COUNTRY_CODE_ARRAY).indexOf(code);
        if (pos == -1) {
            pos = 0;
        }
        return COUNTRY_ARRAY[pos];
    }
}
