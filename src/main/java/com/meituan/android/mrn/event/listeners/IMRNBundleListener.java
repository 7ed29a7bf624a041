/*
 * Callback interface with one method, called with an empty event object once an MRN bundle has
 * been fetched.
 */
package com.meituan.android.mrn.event.listeners;

/**
 * What a listener is told when an MRN bundle has been fetched. No file in the build reads the
 * event object's contents, so it carries none.
 */
public interface IMRNBundleListener {

    void onBundleDidFetch(DidFetchEventObject event);

    class DidFetchEventObject {
    }
}
