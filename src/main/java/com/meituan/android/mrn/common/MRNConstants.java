/*
 * Shared constants: the React Native version string and byte sizes, where MB is 1024 * 1024 =
 * 1048576.
 */
package com.meituan.android.mrn.common;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 记录MRN常用的常量
 */
public class MRNConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String RN_VERSION = "0.63.3";

    public static final int KB = 1024;

    public static final int MB = 1024 * KB;

}
