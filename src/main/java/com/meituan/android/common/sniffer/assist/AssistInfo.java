/*
 * Plain data holder for a track string, a network state string and a map of extra values, with no
 * behaviour.
 */
package com.meituan.android.common.sniffer.assist;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class AssistInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String track;
    public String networkState;
    public Map<String, Object> exts;
}
