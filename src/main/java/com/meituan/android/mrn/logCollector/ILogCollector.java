/*
 * A worker that also hands out the log it collected, typed T.
 */
package com.meituan.android.mrn.logCollector;

public interface ILogCollector<T> extends IWorker {
    T getLog();
}
