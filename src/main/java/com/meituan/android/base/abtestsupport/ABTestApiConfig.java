/*
 * Holds a single public constant, a base URL string, and no behavior.
 */
package com.meituan.android.base.abtestsupport;

import com.meituan.robust.ChangeQuickRedirect;

public class ABTestApiConfig {

	public static ChangeQuickRedirect changeQuickRedirect;
    public static final String baseGroupUrl = "http://api.mobile.shop.example/group";

}
