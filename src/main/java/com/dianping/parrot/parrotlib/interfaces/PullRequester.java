/*
 * Issues one pull request and reports its result through the given PullCallback.
 */
package com.dianping.parrot.parrotlib.interfaces;

import com.dianping.parrot.parrotlib.callback.PullCallback;

public interface PullRequester {
    abstract void sendPull(PullCallback pullCallback);
}
