/*
 * Lifecycle contract that BaseWorker implements with started and working flags.
 */
package com.meituan.android.mrn.logCollector;

public interface IWorker {
    boolean isStarted();

    boolean isWorking();

    void pause();

    void resume();

    void start();

    void stop();
}
