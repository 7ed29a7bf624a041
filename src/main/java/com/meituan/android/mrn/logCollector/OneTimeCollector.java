/*
 * Collector that gathers its data once at the end: onStop runs the base stop logic, then calls the
 * subclass's collect.
 */
package com.meituan.android.mrn.logCollector;

import android.content.Context;

import java.io.File;

public abstract class OneTimeCollector extends BaseLogCollector {

    public OneTimeCollector(Context context, File logDir) {
        super(context, logDir);
    }

    @Override
    public void onStop() {
        super.onStop();
        collect();
    }

    public abstract void collect();

}
