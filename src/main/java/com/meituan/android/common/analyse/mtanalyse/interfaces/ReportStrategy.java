/*
 * Decision hook returning whether a given Event should be reported.
 */
package com.meituan.android.common.analyse.mtanalyse.interfaces;

import com.meituan.android.common.analyse.mtanalyse.dao.Event;

/**
 * 上报策略，如可实现wifi下才上报，白名单规则等。
 */
public interface ReportStrategy {

    public boolean needReport(Event event);

}
