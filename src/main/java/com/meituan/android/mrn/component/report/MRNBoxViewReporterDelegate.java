/*
 * Holds one process-wide reporter in a static field, initialised to the default reporter, which
 * drops every metric.
 */
package com.meituan.android.mrn.component.report;

public class MRNBoxViewReporterDelegate {
    private static IBoxViewReporter mReporter;

    static{
        mReporter = new DefaultBoxViewReporter();
    }

    /**
     * 设置MRNBoxView Reporter实现,如果未设置则默认不上报数据
     * @param reporter
     */
    public static void setMRNBoxViewReporter(IBoxViewReporter reporter){
        // Rejecting null keeps getBoxViewReporter always non-null, so callers need no null check.
        if(reporter == null) {throw new IllegalArgumentException();}
        mReporter = reporter;
    }

    /**
     * 获取MRNBoxView Reporter实现
     */
    public static IBoxViewReporter getBoxViewReporter(){
        return mReporter;
    }
}
