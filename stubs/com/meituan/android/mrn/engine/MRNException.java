// Part of the stand-in for MRN's JS engine host (MRNInstance), which is not rebuilt: an engine failure.
package com.meituan.android.mrn.engine;

/**
 * A failure of an engine instance.
 */
public class MRNException extends Exception {
    public MRNException(String message, Throwable cause) {
        super(message, cause);
    }
}
