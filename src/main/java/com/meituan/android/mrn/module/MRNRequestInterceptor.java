package com.meituan.android.mrn.module;

/**
 * The interceptor that the app may hand to MRN for the requests its pages send; the strategy
 * manager keeps it for the request modules.
 */
public interface MRNRequestInterceptor {
}
