/*
 * Reporter contract: set up with a Context, then receive ReportData records.
 */
package com.meituan.android.clipboard.reporter;

import android.content.Context;

public interface IClipboardReporter {

    void init(Context context);

    void report(ReportData reportData);
}
