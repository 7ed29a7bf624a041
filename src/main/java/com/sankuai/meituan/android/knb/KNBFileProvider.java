/*
 * Registers the app's file-sharing provider, reusing the support library FileProvider unchanged.
 */
package com.sankuai.meituan.android.knb;

import android.support.v4.content.FileProvider;

import com.meituan.robust.ChangeQuickRedirect;

public class KNBFileProvider extends FileProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
}
