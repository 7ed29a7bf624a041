/*
 * Holds the SDK version as one boxed integer constant.
 */
package com.sankuai.xm.base.util;

public final class SdkVersion {
    public static final Integer sdkVersion = 4013100;
}
