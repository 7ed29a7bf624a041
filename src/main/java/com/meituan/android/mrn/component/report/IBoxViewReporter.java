package com.meituan.android.mrn.component.report;

import java.util.Map;

/**
 * Description: MRNBoxView上报信息
 */
public interface IBoxViewReporter {
    /**
     * 上报MRNBoxView各种指标
     * @param indicatorName
     * @param extraData
     * @param duration
     */
    public void reportBoxViewMetrics(String indicatorName, Map<String, String> extraData, float duration);
    /**
     * Box渲染超时
     */
    public long getBoxRenderTimeout();
}
