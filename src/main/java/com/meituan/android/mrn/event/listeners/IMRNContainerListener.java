/*
 * Callback interface with one method for each container stage (will create, did appear, will
 * disappear, will release). Each method takes its own empty event type, so a listener tells the
 * stages apart by the method called.
 */
package com.meituan.android.mrn.event.listeners;

/**
 * The stages of an MRN container's life that a listener is told of. No file in the build reads
 * the event objects' contents, so they carry none.
 */
public interface IMRNContainerListener {

    void onContainerWillCreate(WillCreateEventObject event);

    void onContainerDidAppear(DidAppearEventObject event);

    void onContainerWillDisappear(WillDisappearEventObject event);

    void onContainerWillRelease(WillReleaseEventObject event);

    class WillCreateEventObject {
    }

    class DidAppearEventObject {
    }

    class WillDisappearEventObject {
    }

    class WillReleaseEventObject {
    }
}
