/*
 * Pairs a kitefly log builder with an md5 string and a long weight, carrying data only.
 */
package com.meituan.android.common.sniffer.bean;

import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;

public class SnifferLogEntity {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String md5;
    public long weight;
    public Log.Builder logData;
}
