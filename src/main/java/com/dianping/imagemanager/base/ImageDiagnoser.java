package com.dianping.imagemanager.base;

/**
 * Runs a network diagnosis for slow image downloads; the host app hands one to DiagnoseTrigger.
 */
public interface ImageDiagnoser {

    void diagnose();
}
