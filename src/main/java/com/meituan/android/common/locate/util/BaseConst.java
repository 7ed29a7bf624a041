/*
 * Holds the SDK channel name string and a static redirect hook field.
 */
package com.meituan.android.common.locate.util;

import com.meituan.robust.ChangeQuickRedirect;

public class BaseConst {

    public static final String SChannel = "locatesdk";
    public static ChangeQuickRedirect changeQuickRedirect;
}
