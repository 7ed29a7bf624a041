/*
 * Translates one set of short error codes into another through a fixed table, unless a patch
 * registered on changeQuickRedirect answers the call instead. Several inputs share one output, and
 * every code not listed falls to 91.
 */
package com.sankuai.xm.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ErrorCodeMapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static short mapErrorCode(short code) {
        Object[] args = {Short.valueOf(code)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports support for this static call, the patched result is returned and
        // the table below is never consulted.
        if (PatchProxy.isSupport(args, null, redirect, true, "fe509a3ef426e0970b7fb0d26b606161", 6917529027641081856L)) {
            return (Short) PatchProxy.accessDispatch(args, null, redirect, true, "fe509a3ef426e0970b7fb0d26b606161");
        }
        short newCode;
        // Examples traced through the switch: 2 yields 41, 17 stays 17, 29 yields 76 just like 24
        // and 28, and 9 or 0 reach the default 91.
        switch (code) {
            case 1:
            case 2:
                newCode = 41;
                break;
            case 3:
                newCode = 11;
                break;
            case 4:
                newCode = 15;
                break;
            case 5:
                newCode = 61;
                break;
            case 6:
                newCode = 22;
                break;
            case 7:
                newCode = 10;
                break;
            case 8:
                newCode = 43;
                break;
            case 14:
                newCode = 16;
                break;
            case 17:
                newCode = 17;
                break;
            case 18:
                newCode = 18;
                break;
            case 19:
                newCode = 28;
                break;
            case 21:
                newCode = 1;
                break;
            case 22:
                newCode = 59;
                break;
            case 23:
                newCode = 64;
                break;
            case 28:
            case 29:
            case 24:
                newCode = 76;
                break;
            default:
                newCode = 91;
                break;
        }
        return newCode;
    }
}
