package com.meituan.android.mrn.config;

/**
 * The kind of MRN error that an {@link IMRNExceptionCallback} may intercept. The MRN engine that
 * raises the errors is not in this build, so no kind is named yet.
 */
public enum MRNErrorType {
}
