/*
 * Plain data holder pairing an integer status with a list of result strings.
 */
package com.dianping.titans.service;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class BridgeAccessResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> result;
    public int status;
}
