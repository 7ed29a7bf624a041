/*
 * Contract that each module implements so the app can start it in two phases: a synchronous one
 * and one run off the main thread.
 */
package com.sankuai.meituan.initinterface;

import android.app.Application;

/**
 * A module's own start, registered with the ServiceLoader under this interface: the app runs
 * init on its start and asyncInit off the main thread.
 */
public interface ModuleInitInterface {
    /**
     * Runs at app start; anything slow belongs in asyncInit.
     */
    void init(Application application);

    void asyncInit(Application application);

    /** The module's name in logs. */
    String tag();
}
