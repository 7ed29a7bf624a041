/*
 * MESSAGE is whatever one pull returns, so each user picks its own page type. PullType lets a
 * single callback tell user pulls from timed polls.
 */
package com.dianping.parrot.parrotlib.callback;

/**
 * Receives the result of one message pull: the page, whether it reached the end, and which kind of
 * pull asked for it; or an error string.
 */
public interface PullCallback<MESSAGE> {

    /**
     * Why a pull was made: the user pulled for history, or the timer polled for new messages.
     */
    enum PullType {
        PULL,
        POLLING
    }

    void onReceive(MESSAGE message, boolean isShowEnd, PullType pullType);

    void onReceiveError(String errMsg);
}
