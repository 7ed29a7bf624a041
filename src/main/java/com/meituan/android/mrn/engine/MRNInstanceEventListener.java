/*
 * Callback that reports whether an MRNInstance succeeded or failed with an MRNException.
 */
package com.meituan.android.mrn.engine;

public interface MRNInstanceEventListener {
    void onError(MRNInstance instance, MRNException exception);

    void onSuccess(MRNInstance instance);
}
