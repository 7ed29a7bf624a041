/*
 * Turns a launch type and a page index into fixed strings. getVerifyEvent picks by launch type
 * alone, while getCid and getPageId pick by both and branch the same way, so one pair always lands
 * on matching branches in the two. Their case labels 1, 2 and 3 equal PASSWORD,
 * ACCOUNT_AND_PASSWORD and TENANT. Every method, the empty constructor included, first offers its
 * call to PatchProxy through changeQuickRedirect. When isSupport is true, it returns the
 * dispatched result instead of running its own body.
 */
package com.meituan.epassport.modules.password;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FindPasswordConst {
    public static final String LAUNCH_TYPE = "launch_type";

    public static final int PASSWORD = 1;
    public static final int ACCOUNT_AND_PASSWORD = 2;
    public static final int TENANT = 3;

    public static final int REQUEST_CODE = 100;

    public static ChangeQuickRedirect changeQuickRedirect;

    public FindPasswordConst() {
        // The body is empty, so a dispatched construction and a plain one differ only by the
        // dispatched call.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b10a1a61fa2e0144e33eda0b2315665e", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b10a1a61fa2e0144e33eda0b2315665e", new Class[0], Void.TYPE);
        }
    }

    public static String getVerifyEvent(int launchType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(launchType)}, null, changeQuickRedirect, true, "b2d508bc307d24a2519b011474b5663c", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(launchType)}, null, changeQuickRedirect, true, "b2d508bc307d24a2519b011474b5663c", new Class[]{Integer.TYPE}, String.class);
        }
        // Only 1 gets the first string; 2, 3 and any other value, such as 0 or -1, share the
        // default.
        switch (launchType) {
            case 1:
                return "10";
            default:
                return "11";
        }
    }

    public static String getCid(int launchType, int pageIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(launchType), new Integer(pageIndex)}, null, changeQuickRedirect, true, "f40e4b369e323190e4260df48cfcf00e", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(launchType), new Integer(pageIndex)}, null, changeQuickRedirect, true, "f40e4b369e323190e4260df48cfcf00e", new Class[]{Integer.TYPE, Integer.TYPE}, String.class);
        }
        // Types 1 and 2 split three ways on pageIndex: 0, 1, and everything else, so (1, 2) and
        // (1, 9) give the same string. Type 3 splits only on 0, so (3, 1) and (3, 7) give the same
        // string. Unknown types return an empty string whatever the page index.
        switch (launchType) {
            case 1:
                if (pageIndex == 0) {
                    return "c_urq7mieh";
                }
                if (pageIndex == 1) {
                    return "c_fas57u0t";
                }
                return "c_r9unl5q4";
            case 2:
                if (pageIndex == 0) {
                    return "c_zcfttpbk";
                }
                if (pageIndex == 1) {
                    return "c_f67equv8";
                }
                return "c_pgewb66i";
            case 3:
                if (pageIndex == 0) {
                    return "c_30t2kapa";
                }
                return "c_8ru3gypf";
            default:
                return "";
        }
    }

    public static String getPageId(int launchType, int pageIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(launchType), new Integer(pageIndex)}, null, changeQuickRedirect, true, "2d1d0fc462e65940fdada14a4a75502d", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(launchType), new Integer(pageIndex)}, null, changeQuickRedirect, true, "2d1d0fc462e65940fdada14a4a75502d", new Class[]{Integer.TYPE, Integer.TYPE}, String.class);
        }
        // For example, getPageId(2, 1) takes the second branch of case 2, the same branch
        // getCid(2, 1) takes.
        switch (launchType) {
            case 1:
                if (pageIndex == 0) {
                    return "40629561";
                }
                if (pageIndex == 1) {
                    return "40629565";
                }
                return "40629573";
            case 2:
                if (pageIndex == 0) {
                    return "40629587";
                }
                if (pageIndex == 1) {
                    return "40629592";
                }
                return "40629595";
            case 3:
                // This is the same two-way split as getCid's case 3, written as a ternary.
                return pageIndex == 0 ? "40629537" : "40629545";
            default:
                return "";
        }
    }
}
