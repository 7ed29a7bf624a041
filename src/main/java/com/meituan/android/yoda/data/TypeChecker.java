/*
 * Reads the type field of the owner's page data on every call, so it always reflects the current
 * yodaResult. groups normalises that field and originGroupIndexOf searches it.
 */
package com.meituan.android.yoda.data;

import com.meituan.android.yoda.util.Consts;
import com.meituan.android.yoda.util.Utils;

import java.util.Collections;
import java.util.List;

/**
 * The verify groups that the page data of a request code offers: its "type", a list of groups or
 * one group, each group one or more comma-separated verify method ids.
 */
public class TypeChecker {

    private final CallerPackage mCallerPackage;

    public TypeChecker(CallerPackage callerPackage) {
        mCallerPackage = callerPackage;
    }

    public List<?> groups() {
        Object type = mCallerPackage.yodaResult == null || mCallerPackage.yodaResult.data == null
                ? null : mCallerPackage.yodaResult.data.get(Consts.KEY_TYPE);
        // A list is used as it stands. Any other value, such as the string "4,5", becomes a
        // one-group list, and a missing value gives an empty list.
        if (type instanceof List) {
            return (List<?>) type;
        }
        return type == null ? Collections.emptyList() : Collections.singletonList(type);
    }

    /**
     * The index of the first group that holds one of the types, or -1.
     */
    public int originGroupIndexOf(List<Integer> types) {
        List<?> groups = groups();
        for (int i = 0; i < groups.size(); i++) {
            // Example: groups ["1,40", "4"] and types [4] give 1; each element is turned into text
            // and split on commas.
            for (String id : String.valueOf(groups.get(i)).split(",")) {
                if (types.contains(Utils.parseInt(id))) {
                    return i;
                }
            }
        }
        return -1;
    }
}
