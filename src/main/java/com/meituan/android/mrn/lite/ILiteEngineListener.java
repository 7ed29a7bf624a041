/*
 * Callback through which MRNLiteEngine reports that its React context is ready.
 */
package com.meituan.android.mrn.lite;

public interface ILiteEngineListener {
    void onEngineInitialized(MRNLiteEngine engine);
}
