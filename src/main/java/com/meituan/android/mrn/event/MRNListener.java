/*
 * Declares the one method every MRN listener must implement: naming its event group.
 */
package com.meituan.android.mrn.event;

/**
 * Base of MRN's event listeners: each names the group of events that it listens to.
 */
public abstract class MRNListener {

    public abstract String getEventGroup();
}
