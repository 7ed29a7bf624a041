// Part of the stand-in for MRN's JS engine host (MRNInstance and its pool), which is not rebuilt: the
// state of an engine instance, with the one state the project's code names.
package com.meituan.android.mrn.engine;

/**
 * The state of an engine instance.
 */
public enum MRNInstanceState {
    USED
}
