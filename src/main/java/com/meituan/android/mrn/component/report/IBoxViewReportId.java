package com.meituan.android.mrn.component.report;

/**
 * Description: mrnBoxView埋点ID
 */
public interface IBoxViewReportId {
    /**
     * 获取埋点ID
     * @return name
     */
    public String getName();
}
