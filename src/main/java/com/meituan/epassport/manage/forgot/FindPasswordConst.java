/*
 * Maps a find-password launch type and step index to analytics ids, and holds a launch-type key, a
 * request code and two verify-event codes.
 */
package com.meituan.epassport.manage.forgot;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FindPasswordConst {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String LAUNCH_TYPE = "launch_type";

    private static final String PASSWORD_EVENT = "10";

    public static final int REQUEST_CODE = 100;

    private static final String TENANT_ACCOUNT_AND_PASSWORD_EVENT = "11";

    // Analytics cid for the given launch type and step
    public static String getCid(int launchType, int stepIndex) {
        Object[] objArr = {Integer.valueOf(launchType), Integer.valueOf(stepIndex)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f379591a4b1e00e01c615edae1a6d0d4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f379591a4b1e00e01c615edae1a6d0d4");
        }
        // Only launch types 1 and 2 have ids, and any other type returns the empty string. Steps 0
        // and 1 get their own ids, and every other step, negative or above 1, gets the third; for
        // example, getCid(2, 5) returns "c_pgewb66i".
        switch (launchType) {
            case 1:
                if (stepIndex == 0) {
                    return "c_urq7mieh";
                } else if (stepIndex == 1) {
                    return "c_fas57u0t";
                } else {
                    return "c_r9unl5q4";
                }
            case 2:
                if (stepIndex == 0) {
                    return "c_zcfttpbk";
                } else if (stepIndex == 1) {
                    return "c_f67equv8";
                } else {
                    return "c_pgewb66i";
                }
            default:
                return "";
        }
    }

    // Analytics page id for the given launch type and step
    public static String getPageId(int launchType, int stepIndex) {
        Object[] objArr = {Integer.valueOf(launchType), Integer.valueOf(stepIndex)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c1ac333cda154910542d6ba88eed062b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c1ac333cda154910542d6ba88eed062b");
        }
        // The branching matches getCid, so a given (launchType, stepIndex) pair picks the same
        // slot in both tables. Both need to change together.
        switch (launchType) {
            case 1:
                if (stepIndex == 0) {
                    return "40629561";
                } else if (stepIndex == 1) {
                    return "40629565";
                } else {
                    return "40629573";
                }
            case 2:
                if (stepIndex == 0) {
                    return "40629587";
                } else if (stepIndex == 1) {
                    return "40629592";
                } else {
                    return "40629595";
                }
            default:
                return "";
        }
    }

    /**
     * Returns PASSWORD_EVENT's value only for type 1, and TENANT_ACCOUNT_AND_PASSWORD_EVENT's for
     * any other type, never "". It has no PatchProxy check.
     */
    public static String getVerifyEvent(int launchType) {
        return launchType != 1 ? "11" : "10";
    }
}
