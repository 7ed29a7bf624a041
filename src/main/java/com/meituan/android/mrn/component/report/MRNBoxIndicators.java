/*
 * Supplies report IDs for three box view metrics: each factory method builds a new anonymous
 * IBoxViewReportId whose getName returns one of the string keys below. Two calls yield distinct
 * objects with equal names, so compare IDs by name rather than by reference.
 */
package com.meituan.android.mrn.component.report;

public class MRNBoxIndicators {
    public static final String KEY_MRNBOXLOADSUCCESS = "MRNBoxLoadSuccess";                 //boxView渲染成功
    public static final String KEY_MRNBOXEXITSUCCESS = "MRNBoxExitSuccess";                 //boxView成功退出
    public static final String KEY_MRNBOXLOADTIME = "MRNBoxLoadTime";                       //boxView渲染耗时
    /**
     * 获取boxLoadSuccess埋点ID
     */
    public static IBoxViewReportId boxLoadSuccessIndicator() {
        // The name is read from the shared constant, so renaming a key changes what every caller
        // of this factory reports.
        return new IBoxViewReportId() {
            @Override
            public String getName() {
                return KEY_MRNBOXLOADSUCCESS;
            }
        };
    }
    /**
     * 获取boxExitSuccess埋点ID
     */
    public static IBoxViewReportId boxExitSuccessIndicator(){
        return new IBoxViewReportId() {
            @Override
            public String getName() {
                return KEY_MRNBOXEXITSUCCESS;
            }
        };
    }
    /**
     * 获取boxLoadTime埋点ID
     */
    public static IBoxViewReportId boxLoadTimeIndicator(){
        return new IBoxViewReportId() {
            @Override
            public String getName() {
                return KEY_MRNBOXLOADTIME;
            }
        };
    }
}
