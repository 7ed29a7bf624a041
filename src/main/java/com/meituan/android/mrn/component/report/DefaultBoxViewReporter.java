package com.meituan.android.mrn.component.report;

import java.util.Map;

/**
 * Description: MRNBoxView上报默认实现
 */
public class DefaultBoxViewReporter implements IBoxViewReporter {
    /**
     * 默认上报方法,不做任何处理
     * @param indicatorName
     * @param extraData
     * @param duration
     */
    @Override
    public void reportBoxViewMetrics(String indicatorName, Map<String, String> extraData, float duration) {

    }
    /**
     * Box渲染超时
     */
    @Override
    public long getBoxRenderTimeout() {
        // Fixed timeout returned to every caller. A reporter installed through the delegate can
        // supply its own value.
        return 3500;
    }
}
